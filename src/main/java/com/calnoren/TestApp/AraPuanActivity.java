/*
 * Shows the outcome of the last answered question between questions: the question text and image,
 * the correct and the given answer, the points for that question, the running total and the
 * player's rank. onCreate binds the views, builds the custom action bar and asks the server for
 * the current test's question info. The reply comes back to testBilgisiGetirFinish, which stores
 * it in stbm and ModelList.currentStbm, fills the views and starts a countdown. When the countdown
 * ends, the player goes to TestSonuActivity after the last question and to MainActivity otherwise.
 * ModelList.currentTest, currentUser and lastTestSoru are read here and must be set before the
 * page opens.
 */
package com.calnoren.TestApp;

import Models.JsonSonuc;
import Models.ModelList;
import Models.SoruTestBilgiModel;

import Tools.Alerts;
import Tools.ApiInfo;
import Tools.AsyncIslemler2;
import Tools.DogruMuClass;
import Tools.ImageDownload;
import Tools.ImageFunctions;
import Tools.JsonTools;
import Tools.NavigatePages;
import Tools.SeceneklerClass;
import Tools.UserLoginFuncs;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class AraPuanActivity extends AppCompatActivity {


    /**
     * Null until the first startTimer call. onPause cancels it and onResume replaces it with a new
     * one.
     */
    CountDownTimer timer = null;

    /**
     * The clock time at which the timer ends, back to 0 once it has finished.
     */
    long bitis;

    /**
     * Null until a successful reply arrives, which is why onFinish checks it before reading the
     * question's sort.
     */
    SoruTestBilgiModel stbm;

    Toolbar my_toolbar;
    /**
     * The header label inside the custom action bar view; only setActionBar assigns it.
     */
    TextView txtHeader;

    TextView txtDogruCevap,txtVerilenCevap, txtSoru, txtPuan, txtSiralama, txtSoruPuan;
    TextView txtTimer;

    ImageView imgSoru;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ara_puan);

        txtSoru = (TextView) findViewById(R.id.txtSoru);
        txtSoruPuan = (TextView) findViewById(R.id.txtSoruPuan);
        txtDogruCevap =  (TextView) findViewById(R.id.txtDogruCevap);
        txtVerilenCevap =  (TextView) findViewById(R.id.txtVerilenCevap);
        txtPuan = (TextView) findViewById(R.id.txtPuan);
        txtSiralama = (TextView) findViewById(R.id.txtSiralama);
        txtTimer = (TextView) findViewById(R.id.txtTimer);

        imgSoru = (ImageView) findViewById(R.id.imgSoru);

        // Must run before the request, because the reply handler writes to txtHeader.
        setActionBar("Puanlar");

        testBilgisiGetir();
    }

    /**
     * The end time is kept in elapsedRealtime, which keeps counting through sleep and ignores
     * wall-clock changes, so onResume can rebuild the remaining time from it. Each tick shows the
     * whole seconds left, rounded down, so 4500 ms shows 4.
     */
    public void startTimer(int seconds)
    {
        bitis = SystemClock.elapsedRealtime() + seconds * 1000L;
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                txtTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Clearing the end time keeps onResume from starting a new timer after the page
                // has moved on.
                bitis = 0;
                // A sort equal to the test's question count means the question just scored was the
                // last one.
                if (stbm != null && stbm.soru.sort == ModelList.currentTest.soru_sayisi)
                    NavigatePages.navigateToPage(AraPuanActivity.this, TestSonuActivity.class, new ArrayList<Object>());
                else
                    NavigatePages.navigateToPage(AraPuanActivity.this, MainActivity.class, new ArrayList<Object>());
            }
        }.start();
    }

    /**
     * The timer stops while another page covers this one, and goes on to the same end when it
     * comes back; if that end has passed, the next page opens at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts with the remaining whole seconds, so 12600 ms left restarts with 12. Before the
        // first reply bitis is still 0, so the onResume that follows onCreate starts nothing.
        if (bitis > 0) startTimer((int) ((bitis - SystemClock.elapsedRealtime()) / 1000));
    }

    /**
     * The back button is swallowed, so this page is left only through the countdown or the menu.
     */
    @Override
    public void onBackPressed() {

    }

    public void testBilgisiGetir()
    {
        Class[] parameterTypes = new Class[] {String.class};

        Method iMethod = null;
        try {
            // The callback is found by name through reflection, so testBilgisiGetirFinish must
            // stay public with one String parameter. A rename shows up only at run time, as the
            // APA1 alert.
            iMethod = AraPuanActivity.class.getMethod("testBilgisiGetirFinish", parameterTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert("Giriş yapılırken bir hata oluştu. Hata Kodu: APA1", "Giriş Yapılamadı", AraPuanActivity.this);
            return;
        }
        // The test id comes from ModelList.currentTest, and the request body is the signed-in
        // user's JSON.
        String url = ApiInfo.baseUrl + "values/testSoruBilgisi?testId=" + String.valueOf(ModelList.currentTest.id);

        String shippedJson = JsonTools.createYarismaciJson(ModelList.currentUser, this);

        new AsyncIslemler2(this, iMethod, true, shippedJson).execute(url);
    }

    public void testBilgisiGetirFinish(String result)
    {
        // An empty reply is treated as a failed request.
        if (result.equals("")) {
            Alerts.alert("Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: APA2", "Hata" , this);
            return;
        }

        JsonSonuc res = JsonTools.parseJsonSonuc(result, this);

        // This check comes after parsing, so a reply of "null" still reaches parseJsonSonuc first.
        if (result.equals("null")) {
            Alerts.alert(res.message + " Hata Kodu: APA3", "Hata", this);
            return;
        }

        if (res.isSuccess)
        {
            // The ek payload is parsed into a JSONObject and turned back into text for
            // parseSoruTestBilgi.
            JSONObject json = JsonTools.parseJson(res.ek.toString(), this);

            stbm = JsonTools.parseSoruTestBilgi(json.toString(), this);
            ModelList.currentStbm = stbm;

            // Waiting time plus question time: 10 + 20 gives a 30-second countdown.
            int timerSeconds = stbm.beklemeSuresi + stbm.soruSaniyesi;

            // A positive wait before the next test sends the player to TestSonuActivity with no
            // countdown. The views below are still filled.
            if (stbm.sonrakiTesteKalanSaniye > 0) {
                NavigatePages.navigateToPage(this, TestSonuActivity.class, new ArrayList<Object>());
            }
            else
                startTimer(timerSeconds);

            txtSoru.setText(Html.fromHtml(stbm.soru.soru));
            txtDogruCevap.setText("Doğru Cevap : " + SeceneklerClass.getSecenekSecim(SeceneklerClass.getSecenekIndex(stbm.soru.dogru_cevap), stbm.soru));
            // The header shows the question's order number, for example "Soru 3".
            txtHeader.setText("Soru " + stbm.soru.sort);

            // The given answer is written only when one was chosen.
            if (ModelList.lastTestSoru.secilen_secenek != null && !ModelList.lastTestSoru.secilen_secenek.equals("")) {
                txtVerilenCevap.setText("Cevabınız : " + SeceneklerClass.getSecenekSecim(SeceneklerClass.getSecenekIndex(ModelList.lastTestSoru.secilen_secenek), stbm.soru));
            }
            // A correct answer shows only the given answer, a blank shows only the correct one,
            // and a wrong answer shows both. Any other value leaves the layout's visibility as it
            // is.
            if (ModelList.lastTestSoru.dogru_mu == DogruMuClass.dogru) {
                txtDogruCevap.setVisibility(View.INVISIBLE);
                txtVerilenCevap.setVisibility(View.VISIBLE);
            } else if (ModelList.lastTestSoru.dogru_mu == DogruMuClass.bos) {
                txtDogruCevap.setVisibility(View.VISIBLE);
                txtVerilenCevap.setVisibility(View.INVISIBLE);
            } else if (ModelList.lastTestSoru.dogru_mu == DogruMuClass.yanlis) {
                txtDogruCevap.setVisibility(View.VISIBLE);
                txtVerilenCevap.setVisibility(View.VISIBLE);
            }

            txtSoruPuan.setText("Soru Puanınız : " + String.valueOf(ModelList.lastTestSoru.puan));
            txtPuan.setText("Toplam Puanınız : " + String.valueOf(stbm.mevcutPuan));
            txtSiralama.setText("Sıralamanız : " + String.valueOf(stbm.mevcutSira));

            // The image is looked up in the memory cache by its img_url. On a miss it is
            // downloaded from the upload folder into imgSoru, with the same name passed as the
            // cache key.
            Bitmap bm_soru = ImageFunctions.getBitmapFromMemCache(stbm.soru.img_url);

            if (bm_soru != null)
                imgSoru.setImageBitmap(bm_soru);
            else
                ImageDownload.imgDownload(ApiInfo.siteUrl + "public/upload/img/" + stbm.soru.img_url, imgSoru, AraPuanActivity.this, stbm.soru.img_url);

        }
        else {
            Alerts.alert(res.message, "Hata", this);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.popup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The settings item opens AyarlarActivity and cikis signs out through LogOut. Either way,
        // the returned value comes from the superclass.
        switch (id) {
            case R.id.ayarlar:
                NavigatePages.navigateToPage(this, AyarlarActivity.class, new ArrayList<Object>());
                break;
            case R.id.cikis:
                UserLoginFuncs.LogOut(this);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the toolbar title with the inflated action_bar layout, centred and full height, and
     * keeps its txtHeader so other methods can set the header text.
     */
    public void setActionBar(String Title)
    {
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setDisplayShowHomeEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater mInflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        View mCustomView = mInflater.inflate(R.layout.action_bar, null);
        txtHeader = (TextView) mCustomView.findViewById(R.id.txtHeader);

        mActionBar.setCustomView(mCustomView, layoutParams);
        mActionBar.setDisplayShowCustomEnabled(true);
    }

}
