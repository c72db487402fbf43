/*
 * Shows the splash image and, after a 2-second delay, tries to log in automatically with the
 * account saved in SQLite. Two flags gate the final step. splashSonucKontrol navigates only when
 * both timerBitti and loginBitti are true. The timer task sets timerBitti, starts the
 * stored-account login with LoginFinish as its reply handler, and checks the flags. LoginFinish
 * then sets loginBitti and checks again.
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
import android.widget.ImageView;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends AppCompatActivity {
    ImageView imgBg;
    /**
     * Set from the timer's thread and from LoginFinish; navigation waits until both are true.
     */
    Boolean timerBitti = false;
    Boolean loginBitti = false;
    boolean ilkGiris = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ImageFunctions.init(this);
        imgBg = (ImageView) findViewById(R.id.imgBg);

        // timer ile login sayfasinin 2 saniyeden once yuklenmemesini sagliyoruz.
        final Timer myTimer = new Timer();
        // The first run comes after 2000 ms. The 1000 ms period never repeats the body, because
        // the task cancels its own timer on the first run.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (ilkGiris) {
                    timerBitti = true;
                    // Runs on the java.util.Timer thread, not on the UI thread.
                    splashBitir();
                    // If the login reply has not arrived yet, loginBitti is still false and this
                    // call does nothing; LoginFinish repeats the check later.
                    splashSonucKontrol();
                    myTimer.cancel();
                    ilkGiris = true;
                }
            }
        }, 2000, 1000);
    }

    public void splashSonucKontrol() {
        if (timerBitti && loginBitti) {
            // An id of 0 sends the user to the login page; any other id is treated as a signed-in
            // user.
            if (ModelList.currentUser.id == 0) {
                NavigatePages.navigateToPage(this, LoginActivity.class, new ArrayList<>());
            } else {
                NavigatePages.navigateToPage(this, BeklemePageActivity.class, new ArrayList<>());
            }
        }
    }

    void splashBitir() {
        try {
            SqliteController slt = new SqliteController(this.getBaseContext());
            List<YarismacilarModel> yrsList = slt.getAllPersons();
            // Only a null list counts as no saved account. An empty list reaches get(0) below,
            // which throws, and the outer catch then opens the login page.
            if (yrsList == null) {
                // login degilse login sayfasina gonderiyoruz.
                NavigatePages.navigateToPage(this, LoginActivity.class, new ArrayList<>());
            } else {
                // kayitli kullanici ile giris yapiyoruz.
                Class[] paramsFinish = new Class[1];
                paramsFinish[0] = String.class;
                Method m;
                try {
                    m = SplashActivity.class.getMethod("LoginFinish", paramsFinish);
                } catch (NoSuchMethodException ex) {
                    // hata olursa login sayfasina yonlendiriyoruz.
                    NavigatePages.navigateToPage(this, LoginActivity.class, new ArrayList<>());
                    return;
                }
                // The stored user becomes the shared current user before LogIn, because
                // LoginFinish copies this password into the user built from the server reply.
                ModelList.currentUser = yrsList.get(0);
                UserLoginFuncs.LogIn(ModelList.currentUser.username, ModelList.currentUser.pwd, this, m, false);
            }
        } catch (Exception ex) {
            // herhangi bir hata olursa login sayfasina gonderiyoruz.
            NavigatePages.navigateToPage(this, LoginActivity.class, new ArrayList<>());
        }
    }

    public void LoginFinish(String result) {
        JsonSonuc jLogin = JsonTools.parseJsonSonuc(result, this);
        if (result.equals("null")) {
            Alerts.alert("Giriş yapılırken bir hata oluştu. Hata Kodu: SP1", "Giriş Yapılamadı", this);
            // hata olursa login sayfasina yonlendiriyoruz.
            NavigatePages.navigateToPage(this, LoginActivity.class, new ArrayList<>());
            return;
        }
        if(jLogin.isSuccess) {
            JSONObject jsonUser = JsonTools.parseJson(jLogin.ek.toString(), this);
            YarismacilarModel currentUser = JsonTools.parseYarismaci(jsonUser.toString(), this);
            // The user object from the reply gets the locally stored password. The stored persons
            // are then cleared and this user inserted, so the next start logs in with fresh data
            // and the same password.
            currentUser.pwd = ModelList.currentUser.pwd;
            SqliteController slc = new SqliteController(this.getBaseContext());
            slc.deleteAllPersons();
            slc.insertPerson(currentUser);
            ModelList.currentUser = currentUser;
        }

        // Set even when isSuccess is false, so the splash still moves on. The current user then
        // remains the one read from SQLite.
        loginBitti = true;
        splashSonucKontrol();
    }
}
