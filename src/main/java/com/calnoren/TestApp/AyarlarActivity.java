/*
 * Settings page where the signed-in user edits name and email. onCreate fills the fields from
 * ModelList.currentUser, which must not be null, and builds the custom action bar. The save button
 * writes the new values into that shared user object and posts its JSON to the ayarlar endpoint
 * through AsyncIslemler2, and KaydetFinish handles the reply. A separate page handles the password
 * change, and the menu offers settings and logout as on the other pages.
 */
package com.calnoren.TestApp;

import Models.JsonSonuc;
import Models.ModelList;

import Tools.Alerts;
import Tools.ApiInfo;
import Tools.AsyncIslemler2;
import Tools.JsonTools;
import Tools.NavigatePages;
import Tools.UserLoginFuncs;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class AyarlarActivity extends AppCompatActivity {

    /**
     * The username is shown in its field but not read back when saving.
     */
    EditText txtUsername, txtAdSoyad, txtEmail;

    Toolbar my_toolbar;
    TextView txtHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ayarlar);

        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtAdSoyad = (EditText) findViewById(R.id.txtAdSoyad);
        txtEmail = (EditText) findViewById(R.id.txtEmail);

        txtUsername.setText(ModelList.currentUser.username);
        txtAdSoyad.setText(ModelList.currentUser.ad_soyad);
        txtEmail.setText(ModelList.currentUser.email);

        setActionBar("Ayarlar");
        // setActionBar must run first, because it is what assigns txtHeader.
        txtHeader.setText("Ayarlar");
    }

    /**
     * Takes a View, the form Android needs for a click handler named in a layout.
     */
    public void btnKaydetClick(View view)
    {
        String adSoyad = txtAdSoyad.getText().toString();
        String email = txtEmail.getText().toString();

        Class[] parameterTypes = new Class[] {String.class};

        Method iMethod = null;
        try {
            // Found by name through reflection, so KaydetFinish must stay public with one String
            // parameter or the save stops with alert AA1.
            iMethod = AyarlarActivity.class.getMethod("KaydetFinish", parameterTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert("An error occured while processing data. Error Code: AA1", "Failed", AyarlarActivity.this);
            return;
        }
        String url = ApiInfo.baseUrl + "values/ayarlar";

        // The shared user is changed before the request is sent, so the new name and email stay in
        // memory whatever the server answers, and the JSON below carries them.
        ModelList.currentUser.ad_soyad = adSoyad;
        ModelList.currentUser.email = email;

        String shippedJson = JsonTools.createYarismaciJson(ModelList.currentUser, this);

        new AsyncIslemler2(this, iMethod, true, shippedJson).execute(url);
    }

    public void KaydetFinish(String result)
    {
        // Parsed before the "null" check. A reply of "null" ends with a generic alert rather than
        // a server message.
        JsonSonuc res = JsonTools.parseJsonSonuc(result, this);

        if (result.equals("null")) {
            Alerts.alert("An error occured while updating your informations. Please try again.", "Failed" , this);
            return;
        }

        if (res.isSuccess)
        {
            // On success the confirmation goes through redirectBackAlert with this activity.
            Alerts.redirectBackAlert("Your informations saved.", "Success", AyarlarActivity.this);
        }
        else {
            Alerts.alert(res.message, "Failed", this);
        }
    }

    public void btnSifreGuncelleClick(View view)
    {
        // Opens SifreGuncelle for the password change and passes it no data.
        NavigatePages.navigateToPage(this, SifreGuncelle.class, new ArrayList<Object>());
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
     * Builds the same custom action bar as the other pages. The caller sets the header text
     * through txtHeader afterwards.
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
