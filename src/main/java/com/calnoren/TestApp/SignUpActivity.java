/*
 * Creates a new account. btnSignUpClick checks the username and password fields, builds a
 * YarismacilarModel stamped with the current date, and sends it as JSON to values/YeniYarismaci
 * through AsyncIslemler2. btnSignUpFinish is found by reflection to handle the reply. A successful
 * reply shows a message that leads back to the previous page; a failed one shows the server's
 * message.
 */
package com.calnoren.TestApp;

import Models.JsonSonuc;
import Models.YarismacilarModel;

import Tools.Alerts;
import Tools.ApiInfo;
import Tools.AsyncIslemler2;
import Tools.ImageFunctions;
import Tools.JsonTools;
import Tools.ValidateClass;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Date;

public class SignUpActivity extends AppCompatActivity {
    EditText txtUsername;
    EditText txtSifre;
    EditText txtSifreYeniden;
    ImageView imgBg;
    Toolbar my_toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        imgBg = (ImageView) findViewById(R.id.imgBg);

        // Decoded through ImageFunctions at the view's current size instead of being set directly
        // from the resource, then scaled with CENTER_CROP to fill the view.
        Bitmap mDrawable = ImageFunctions.decodeSampledBitmapFromResource(getResources(), R.mipmap.bg, imgBg.getWidth(), imgBg.getHeight());

        imgBg.setImageBitmap(mDrawable);
        imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtSifre = (EditText) findViewById(R.id.txtSifre);
        txtSifreYeniden = (EditText) findViewById(R.id.txtSifreYeniden);
    }

    /**
     * Unlike the other screens, this version writes headerName straight into the header view it
     * inflates, so callers need no field to set the title.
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

        TextView tv = (TextView)v.findViewById(R.id.txtHeader);
        tv.setText(headerName);
        actionBar.setCustomView(v, params);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    public void btnSignUpClick(View view) {
        String username = txtUsername.getText().toString();
        String pwd = txtSifre.getText().toString();
        String pwdRepeat = txtSifreYeniden.getText().toString();
        // The checks run in this order, and the first one that fails shows its alert and returns:
        // username characters, empty username, empty password, then matching repeat. For example,
        // "abc" with a repeat of "abd" passes the first three and stops at the last.
        ValidateClass valClass = new ValidateClass();
        if (!valClass.validate(username)) {
            Alerts.alert("Kullanıcı Adınız sadece büyük harf, küçük harf ve rakam içerebilir.", "Hata" ,this);
            return;
        }
        if (username.equals("")) {
            Alerts.alert("Kullanıcı Adı alanı boş bırakılamaz.", "Hata" ,this);
            return;
        }
        if (pwd.equals("")) {
            Alerts.alert("Şifre alanı bol bırakılamaz.", "Hata" ,this);
            return;
        }
        if (!pwd.equals(pwdRepeat)) {
            Alerts.alert("Girdiğiniz şifreler eşleşmiyor. Lütfen şifrelerinizi kontrol edip tekrar deneyiniz.", "Hata" ,this);
            return;
        }

        // getMethod only finds public methods, so btnSignUpFinish must stay public with a single
        // String parameter; otherwise the SUA1 alert is shown and nothing is sent.
        Class[] paramsFinish = new Class[1];
        paramsFinish[0] = String.class;
        Method m;
        try {
            m = SignUpActivity.class.getMethod("btnSignUpFinish", paramsFinish);
        } catch (NoSuchMethodException ex) {
            Alerts.alert("İşlem yapılırken bir hata oluştu. Hata Kodu: SUA1", "İşlem Yapılamadı", this);
            return;
        }
        String url = ApiInfo.baseUrl + "values/YeniYarismaci";
        // Only username, pwd and date are set on the new model; every other field keeps its
        // default value in the JSON.
        YarismacilarModel yeniYarismaci = new YarismacilarModel();
        yeniYarismaci.username = username;
        yeniYarismaci.pwd = pwd;
        yeniYarismaci.date = new Date();
        String shippedJson = JsonTools.createYarismaciJson(yeniYarismaci, this);
        new AsyncIslemler2(SignUpActivity.this, m, true, shippedJson).execute(url);
    }

    /**
     * parseJsonSonuc runs before the check for the literal reply "null", which is the failure
     * signal tested here; otherwise isSuccess decides between the success redirect and the server
     * message.
     */
    public void btnSignUpFinish(String retVal) {
        JsonSonuc jSonuc = JsonTools.parseJsonSonuc(retVal, this);
        if (retVal.equals("null")) {
            Alerts.alert("Hesabınız oluşturulurken bir hata oluştu. Lütfen tekrar deneyiniz.", "Kayıt Yapılamadı" ,this);
            return;
        }
        if (jSonuc.isSuccess) {
            // kayit basarili, onceki sayfaya yonlendiriyor.
            Alerts.redirectBackAlert("Kullanıcı hesabınız başarı ile oluşturulmuştur. Giriş yapabilirsiniz.", "İşlem Başarılı" ,this);
        } else {
            // Servisten gelen hata mesaji gosteriliyor.
            Alerts.alert(jSonuc.message, "Kayıt Yapılamadı" ,this);
        }
    }
}
