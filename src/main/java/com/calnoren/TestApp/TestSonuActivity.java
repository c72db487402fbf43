/*
 * Shows the result of a finished test. On creation it sends the current test id and user id as
 * JSON to values/testSonuBilgisi, with ModelList.currentYtm.id as yarismaci_test_id in the query
 * string. testSonucuBilgisiGetirFinish fills in the reply. Score and rank come from
 * ModelList.currentStbm, so that shared object must already be filled when this screen opens. The
 * correct, wrong and blank counts come from the parsed TestSonucModel.
 */
package com.calnoren.TestApp;

import Models.JsonSonuc;
import Models.ModelList;
import Models.TestSonucModel;
import Models.TestYarismaciIdModel;

import Tools.Alerts;
import Tools.ApiInfo;
import Tools.AsyncIslemler2;
import Tools.JsonTools;
import Tools.NavigatePages;
import Tools.UserLoginFuncs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class TestSonuActivity extends AppCompatActivity {
    TextView txtPuan;
    TextView txtSiralama;
    TextView txtDogru;
    TextView txtYanlis;
    TextView txtBos;
    Toolbar my_toolbar;
    /**
     * Assigned only in setActionBar from the inflated action bar view.
     */
    TextView txtHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sonu);
        txtPuan = (TextView) findViewById(R.id.txtPuan);
        txtSiralama = (TextView) findViewById(R.id.txtSiralama);
        txtDogru = (TextView) findViewById(R.id.txtDogru);
        txtYanlis = (TextView) findViewById(R.id.txtYanlis);
        txtBos = (TextView) findViewById(R.id.txtBos);
        // Must run before the next line, since txtHeader is set inside setActionBar.
        setActionBar("Test Sonu");
        txtHeader.setText("Test Sonu");
        // Starts the request last, after every result TextView is bound, because the reply handler
        // writes into them.
        testSonucuBilgisiGetir();
    }

    public void btnTestiBitirClick(View view) {
        NavigatePages.navigateToPage(this, BeklemePageActivity.class, new ArrayList<>());
    }

    public void testSonucuBilgisiGetir() {
        Class[] paramsFinish = new Class[1];
        paramsFinish[0] = String.class;
        Method m;
        try {
            m = TestSonuActivity.class.getMethod("testSonucuBilgisiGetirFinish", paramsFinish);
        } catch (NoSuchMethodException ex) {
            Alerts.alert("Bir hata oluştu. Hata Kodu: TSA1", "Giriş Yapılamadı", this);
            return;
        }
        // With currentYtm.id 42 the URL ends in values/testSonuBilgisi?yarismaci_test_id=42.
        String url = ApiInfo.baseUrl + "values/testSonuBilgisi?yarismaci_test_id=" + String.valueOf(ModelList.currentYtm.id);
        // The body repeats the test and user ids taken from ModelList.currentTest and
        // ModelList.currentUser, alongside the query parameter.
        TestYarismaciIdModel yitm = new TestYarismaciIdModel();
        yitm.test_id = ModelList.currentTest.id;
        yitm.yarismaci_id = ModelList.currentUser.id;
        String json = JsonTools.createYarismaciTestSoruJson(yitm, this);
        // The reply is handled by testSonucuBilgisiGetirFinish, found above through getMethod, so
        // that method must stay public and take one String.
        new AsyncIslemler2(TestSonuActivity.this, m, true, json).execute(url);
    }

    public void testSonucuBilgisiGetirFinish(String result) {
        // Two failure forms are told apart: an empty reply shows TSA2 before any parsing, and the
        // literal "null" shows TSA3 after parseJsonSonuc.
        if (result.equals(""))
        {
            Alerts.alert("Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: TSA2", "Hata", this);
            return;
        }
        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(result, this);
        if (result.equals("null")) {
            Alerts.alert(jsonSonuc.message + " Hata Kodu: TSA3", "Hata", this);
            return;
        }
        if (jsonSonuc.isSuccess)
        {
            JSONObject json = JsonTools.parseJson(jsonSonuc.ek.toString(), this);
            TestSonucModel tsModel = JsonTools.parseTestSonuc(json.toString(), this);
            // Score and rank come from the shared currentStbm, not from tsModel; the rank text set
            // on the next line is always overwritten below.
            txtPuan.setText(String.valueOf(ModelList.currentStbm.mevcutPuan));
            txtSiralama.setText(String.valueOf(ModelList.currentStbm.mevcutSira));
            // Ranks below 10 get a congratulation prefix: rank 3 shows "Tebrikler 3. oldunuz.",
            // while rank 12 shows "12. oldunuz.".
            if (ModelList.currentStbm.mevcutSira < 10) {
                txtSiralama.setText("Tebrikler " + String.valueOf(ModelList.currentStbm.mevcutSira) +". oldunuz.");
            }
            else {
                txtSiralama.setText(String.valueOf(ModelList.currentStbm.mevcutSira) +". oldunuz.");
            }
            // Only these three counts are taken from the parsed reply.
            txtDogru.setText(String.valueOf(tsModel.dogru) + " Doğru Cevap");
            txtYanlis.setText(String.valueOf(tsModel.yanlis) + " Yanlış Cevap");
            txtBos.setText(String.valueOf(tsModel.bos) + " Cevapsız");
        } else {
            Alerts.alert(jsonSonuc.message, "Hata", this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.popup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.ayarlar:
                NavigatePages.navigateToPage(this, AyarlarActivity.class, new ArrayList<>());
                break;
            case R.id.cikis:
                // Logout islemleri.
                UserLoginFuncs.LogOut(this);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The empty body ignores the back button, so this screen is left through the finish button or
     * the menu instead of back navigation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Inflates the custom action_bar layout into the toolbar and stores its txtHeader for the
     * caller to fill; the default title is hidden so only this view shows.
     */
    public void setActionBar(String headerName) {
        // toolbar ustundeki baslik degistirmek icin olusturuldu.
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM);

        LayoutInflater inflator = LayoutInflater.from(this);
        android.support.v7.app.ActionBar.LayoutParams params = new android.support.v7.app.ActionBar.LayoutParams(android.support.v7.app.ActionBar.LayoutParams.WRAP_CONTENT, android.support.v7.app.ActionBar.LayoutParams.MATCH_PARENT,Gravity.CENTER);
        View v = inflator.inflate(R.layout.action_bar, null);

        txtHeader = (TextView)v.findViewById(R.id.txtHeader);

        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowCustomEnabled(true);
    }
}
