/*
 * Logs a user in. The typed username and password go to UserLoginFuncs.LogIn together with the
 * LoginFinish method, found by reflection. On success the returned user is given the typed
 * password, replaces the persons saved in SQLite, becomes ModelList.currentUser, and
 * BeklemePageActivity opens through navigateToPageAndRemoveStack. The sign-up button opens
 * SignUpActivity, and Back ends the task.
 */
package com.calnoren.TestApp;

import Controllers.SqliteController;

import Models.JsonSonuc;
import Models.ModelList;
import Models.YarismacilarModel;

import Tools.Alerts;
import Tools.ImageFunctions;
import Tools.JsonTools;
import Tools.NavigatePages;
import Tools.UserLoginFuncs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {
EditText txtUsername;
    EditText txtSifre;
    Button btnGiris;
    ImageView imgBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtUsername = (EditText) findViewById(R.id.txtUsername);
        txtSifre = (EditText) findViewById(R.id.txtSifre);
        btnGiris = (Button) findViewById(R.id.btnGiris);

        // The background is decoded through ImageFunctions at the view's current width and height,
        // then center-cropped.
        imgBg = (ImageView) findViewById(R.id.imgBg);
        imgBg.setImageBitmap(
                ImageFunctions.decodeSampledBitmapFromResource(getResources(), R.mipmap.bg, imgBg.getWidth(), imgBg.getHeight()));
        imgBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    public void btnGirisClick(View v) {
        Method method = null;
        Class<?>[] parameterTypes = new Class<?>[1];
        try {
            parameterTypes[0] = String.class;
            // LoginFinish must stay public with one String parameter, or the lookup fails with
            // error LA1 and no login is attempted.
            method = LoginActivity.class.getMethod("LoginFinish",
                    parameterTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert(
                    "Giriş yapılırken bir hata oluştu. Hata Kodu: LA1",
                    "Giriş Yapılamadı", this);
            return;
        }

        UserLoginFuncs.LogIn(txtUsername.getText().toString(), txtSifre.getText().toString(), this, method, true);
    }

    public void LoginFinish(String sonuc) {
        // A literal "null" response is reported as LA2. Any other failure shows the server's
        // message.
        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(sonuc, this);
        if (sonuc.equals("null")) {
            Alerts.alert(
                    "Giriş yapılırken bir hata oluştu. Hata Kodu: LA2",
                    "Giriş Yapılamadı", this);
            return;
        }

        if (jsonSonuc.isSuccess) {

            JSONObject obj = JsonTools.parseJson(jsonSonuc.ek.toString(), this);
            YarismacilarModel ym = JsonTools.parseYarismaci(obj.toString(), this);
            // The typed password is stored on the model before it is saved and kept as the current
            // user.
            ym.pwd = txtSifre.getText().toString();

            SqliteController controller = new SqliteController(getBaseContext());
            // Saved persons are deleted before the new one is inserted.
            controller.deleteAllPersons();
            controller.insertPerson(ym);

            ModelList.currentUser = ym;

            ArrayList<String> params = new ArrayList<String>();
            NavigatePages.navigateToPageAndRemoveStack(this, BeklemePageActivity.class, params);
        } else
            Alerts.alert(jsonSonuc.message, "Giriş Yapılamadı", this);
    }

    public void btnSignUpClick(View v) {
        ArrayList<String> params = new ArrayList<String>();
        NavigatePages.navigateToPage(this, SignUpActivity.class, params);
    }

    @Override
    public void onBackPressed()
    {
        // finishAffinity closes this activity and those below it in the task with the same
        // affinity, so Back leaves the app rather than returning to an earlier page.
        finishAffinity();

    }
}
