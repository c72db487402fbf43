/*
 * Lets the signed-in user change their password. btnKaydetClick checks the typed current password
 * against ModelList.currentUser.pwd and checks that both new entries match. It then sends the user
 * as JSON to values/sifreGuncelle through AsyncIslemler2, with SifreKaydetFinish found by
 * reflection to take the reply. On a successful reply the new password goes into the shared
 * current user, and the local SQLite copy is replaced with it. The options menu opens settings or
 * logs out.
 */
package com.calnoren.TestApp;

import Controllers.SqliteController;

import Models.JsonSonuc;
import Models.ModelList;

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
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class SifreGuncelle extends AppCompatActivity {

    Toolbar my_toolbar;
    /**
     * Belongs to the custom action bar view, not the activity layout, so it stays null until
     * setActionBar has run.
     */
    TextView txtHeader;
    EditText txtMevcutSifre;
    EditText txtYeniSifre;
    EditText txtYeniSifreTekrar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sifre_guncelle);
        txtMevcutSifre = (EditText)findViewById(R.id.txtMevcutSifre);
        txtYeniSifre = (EditText)findViewById(R.id.txtYeniSifre);
        txtYeniSifreTekrar = (EditText)findViewById(R.id.txtYeniSifreTekrar);
        // Must come before the next line, because txtHeader is only assigned inside setActionBar;
        // setting its text earlier would throw a NullPointerException.
        setActionBar("Şifre Güncelle");
        txtHeader.setText("Şifre Güncelle");
    }

    public void btnKaydetClick(View view) {
        String mevcutSif = txtMevcutSifre.getText().toString();
        String yeniSif = txtYeniSifre.getText().toString();
        String yeniSifTekrar = txtYeniSifreTekrar.getText().toString();
        // Compared with the in-memory password of the shared current user; a mismatch returns
        // before any request is built.
        if (!mevcutSif.equals(ModelList.currentUser.pwd)) {
            Alerts.alert("Your current password is wrong. Please control your password and try again.", "Error", this);
            return;
        }
        // Plain equals, so case and surrounding spaces count as differences.
        if (!yeniSif.equals(yeniSifTekrar)) {
            Alerts.alert("Your new passwords does not match. Please control passwords and try again.", "Error", this);
            return;
        }
        // The reply handler is looked up by name; getMethod finds only public methods, so
        // SifreKaydetFinish must stay public with exactly one String parameter, or the AA2 alert
        // shows instead.
        Class[] paramsFinish = new Class[1];
        paramsFinish[0] = String.class;
        Method m;
        try {
            m = SifreGuncelle.class.getMethod("SifreKaydetFinish", paramsFinish);
        } catch (NoSuchMethodException ex) {
            Alerts.alert("An error occured while processing data. Error Code: AA2", "Error", this);
            return;
        }
        String url = ApiInfo.baseUrl + "values/sifreGuncelle";
        // createYarismaciJson reads the password from the user object, so the new value is put on
        // the shared user only while the request body is built.
        ModelList.currentUser.pwd = yeniSif;
        String shippedJson = JsonTools.createYarismaciJson(ModelList.currentUser, this);
        // The new password is kept only once the server has saved it.
        ModelList.currentUser.pwd = mevcutSif;
        // This method does not wait for the reply; the result is handled in SifreKaydetFinish.
        new AsyncIslemler2(SifreGuncelle.this, m, true, shippedJson).execute(url);
    }

    /**
     * The literal text "null" is treated as a failed call. On success the new password is read
     * again from txtYeniSifre, which still holds the value that was sent.
     */
    public void SifreKaydetFinish(String result) {
        JsonSonuc jSonuc = JsonTools.parseJsonSonuc(result, this);
        if (result.equals("null")) {
            Alerts.alert("An error occured while updating your password. Please try again.", "Failed", this);
            return;
        }
        if(jSonuc.isSuccess) {
            ModelList.currentUser.pwd = txtYeniSifre.getText().toString();
            // The stored persons are cleared and the updated current user inserted, so
            // SplashActivity, which reads the first stored person at start-up, logs in with the
            // new password.
            SqliteController slc = new SqliteController(getBaseContext());
            slc.deleteAllPersons();
            slc.insertPerson(ModelList.currentUser);
            Alerts.redirectBackAlert("Your password changed.", "Success", this);
        } else {
            Alerts.alert(jSonuc.message, "Failed", this);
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

        // Menu ids come from popup_menu; after either action the superclass handler is still
        // called and its result returned.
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
     * Swaps the toolbar title for the centred custom action_bar layout and keeps a reference to
     * its txtHeader, so callers set the header text afterwards.
     */
    public void setActionBar(String headerName) {
        // toolbar ustundeki baslik degistirmek icin olusturuldu.
        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayShowHomeEnabled(true);
        // The default title is hidden so that only the custom view shows.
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
