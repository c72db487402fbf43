package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import Models.ModelList;

import Tools.ApiInfo;
import Tools.ImageFunctions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import quizserver.QuizServer;

/**
 * What every test of the app starts from: a fresh stand-in API server that ApiInfo points at,
 * nothing logged in, and the screens opened as Android opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Uygulama {

    QuizServer server;
    /**
     * Holds only the screens opened through sonraki, so a test can pause or resume them and bitir
     * can cancel their timers. Screens built directly, such as in kayitOl and girisDene, are not
     * kept here.
     */
    Map<Activity, ActivityController<?>> kontroller = new HashMap<>();

    @Before
    public void hazirla() throws Exception {
        server = new QuizServer();
        ApiInfo.siteUrl = server.siteUrl();
        // baseUrl is built from siteUrl, so siteUrl must be set first. Both are static, so every
        // app call in this test goes to this server's port.
        ApiInfo.baseUrl = ApiInfo.siteUrl + "api/";
        // The app's ModelList statics outlive any activity, so each is reset before a test.
        ModelList.currentUser = null;
        ModelList.lastTestSoru = null;
        ModelList.kategoriList = new ArrayList<>();
        ModelList.testList.clear();
        ModelList.currentSimList.clear();
        ImageFunctions.init(null);
    }

    @After
    public void bitir() {
        // The tests page polls on real timers that nothing else stops.
        for (Activity acik : kontroller.keySet()) {
            // Only the tests page holds timers here.
            if (!(acik instanceof BeklemePageActivity)) continue;
            BeklemePageActivity sayfa = (BeklemePageActivity) acik;
            if (sayfa.timer != null) sayfa.timer.cancel();
            if (sayfa.timerGeriSayim != null) sayfa.timerGeriSayim.cancel();
        }
        // The timers are cancelled first, so none is left running against the stopped server.
        server.stop();
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    static void bekle(BooleanSupplier kosul) {
        // The deadline is 15 s on nanoTime, which does not jump when the wall clock changes.
        long son = System.nanoTime() + 15_000_000_000L;
        while (!kosul.getAsBoolean()) {
            if (System.nanoTime() > son) fail("timed out");
            // Idling runs what replies have posted to the main thread. Without it the condition
            // could never change. The sleep gives background threads time to go on.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Made unchecked, so that the lambdas and callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits for an alert with that message, then presses its OK. */
    static void uyariyiOnayla(String mesaj) {
        // The message is checked too, since an earlier dialog may still be the latest one shown.
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && mesaj.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK handler posted before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen that the activity started last, as Android would. */
    <T extends Activity> T sonraki(Activity activity, Class<T> sayfa) {
        // getNextStartedActivity consumes the intent, so each started screen can be opened only
        // once. The peek in bekleVeAc leaves it in place.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) fail("no page opened");
        assertEquals(sayfa.getName(), intent.getComponent().getClassName());
        // Built with the same intent, so its extras reach the new screen.
        ActivityController<T> kontrol = Robolectric.buildActivity(sayfa, intent).setup();
        kontroller.put(kontrol.get(), kontrol);
        return kontrol.get();
    }

    /** Waits until the activity starts a screen, then opens it. */
    <T extends Activity> T bekleVeAc(Activity activity, Class<T> sayfa) {
        bekle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return sonraki(activity, sayfa);
    }

    /** Taps the view that shows that text, as a user taps a button. */
    static void tikla(Activity activity, String metin) {
        ArrayList<View> bulunan = new ArrayList<>();
        // Android matches by case-insensitive containment, so the first view in tree order whose
        // text contains metin is tapped.
        activity.getWindow().getDecorView().findViewsWithText(bulunan, metin, View.FIND_VIEWS_WITH_TEXT);
        if (bulunan.isEmpty()) fail("no " + metin + " on the page");
        bulunan.get(0).performClick();
    }

    static void yaz(Activity activity, int id, String metin) {
        ((EditText) activity.findViewById(id)).setText(metin);
    }

    /** Signs a contestant up through the sign-up page, and returns the page. */
    SignUpActivity kayitOl(String username, String pwd) {
        SignUpActivity kayit = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        yaz(kayit, R.id.txtUsername, username);
        yaz(kayit, R.id.txtSifre, pwd);
        yaz(kayit, R.id.txtSifreYeniden, pwd);
        tikla(kayit, "Kayıt Ol");
        uyariyiOnayla("Kullanıcı hesabınız başarı ile oluşturulmuştur. Giriş yapabilirsiniz.");
        return kayit;
    }

    /** Opens the login page, types the name and password and taps Giriş. */
    static LoginActivity girisDene(String username, String pwd) {
        LoginActivity giris = Robolectric.buildActivity(LoginActivity.class).setup().get();
        yaz(giris, R.id.txtUsername, username);
        yaz(giris, R.id.txtSifre, pwd);
        tikla(giris, "Giriş");
        return giris;
    }

    /** Logs in through the login page and opens the tests page it goes to. */
    BeklemePageActivity girisYap(String username, String pwd) {
        return bekleVeAc(girisDene(username, pwd), BeklemePageActivity.class);
    }

    /** An hour from now, a start that a test page can't see passing. */
    static Calendar birSaatSonra() {
        // Adding an hour past midnight also changes the day, which is why testEkle sets the date
        // as well as the time.
        Calendar zaman = Calendar.getInstance();
        zaman.add(Calendar.HOUR_OF_DAY, 1);
        return zaman;
    }

    /**
     * Makes a test through the new-test page opened from the tests page: the category at that
     * spinner position, starting at the time picked, or now when none is.
     */
    void testEkle(BeklemePageActivity sayfa, String isim, int kategori, String soruSayisi, Calendar zaman) {
        NewTest yeni = yeniTestSayfasi(sayfa);
        yaz(yeni, R.id.txtTestİsmi, isim);
        yaz(yeni, R.id.txtSoruSayisi, soruSayisi);
        ((Spinner) yeni.findViewById(R.id.spnTestKategorisi)).setSelection(kategori);
        // With no time given, both pickers keep their preset, which is taken as now.
        if (zaman != null) {
            yeni.findViewById(R.id.lblTestTarihi).performClick();
            DatePickerDialog tarih = (DatePickerDialog) ShadowDialog.getLatestDialog();
            tarih.updateDate(zaman.get(Calendar.YEAR), zaman.get(Calendar.MONTH), zaman.get(Calendar.DAY_OF_MONTH));
            tarih.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            yeni.findViewById(R.id.lblTestSaati).performClick();
            TimePickerDialog saat = (TimePickerDialog) ShadowDialog.getLatestDialog();
            saat.updateTime(zaman.get(Calendar.HOUR_OF_DAY), zaman.get(Calendar.MINUTE));
            saat.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        tikla(yeni, "Kaydet");
        uyariyiOnayla("Test kaydedildi.");
        // A saved test closes the new-test page.
        assertTrue(yeni.isFinishing());
        // Returns to the tests page as Android does when the new-test page closes.
        kontroller.get(sayfa).pause().resume();
    }

    /** Joins the test at that row of the tests page, past the demo alert, and opens its question. */
    MainActivity testeKatil(BeklemePageActivity sayfa, int konum) {
        // The row exists only once the list has arrived and reached that position.
        bekle(() -> sayfa.testAdapter != null && sayfa.testAdapter.getCount() > konum);
        sayfa.lstTests.getAdapter().getView(konum, null, sayfa.lstTests).findViewById(R.id.btnGiris).performClick();
        // The demo alert comes between the tap and the question screen, and must be dismissed.
        uyariyiOnayla("This is demo a version. When you get full version of this app you can not enter an exam before its time.");
        return bekleVeAc(sayfa, MainActivity.class);
    }

    /** Opens the new-test page from the tests page, once the page has loaded its list. */
    NewTest yeniTestSayfasi(BeklemePageActivity sayfa) {
        bekle(() -> sayfa.testAdapter != null);
        tikla(sayfa, "Yeni Test");
        return sonraki(sayfa, NewTest.class);
    }

    /** The page's toolbar menu holds its two items, and Ayarlar opens the settings. */
    AyarlarActivity menuyuDene(Activity activity) {
        // Runs pending main-thread work before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
        assertEquals(2, menu.size());
        assertEquals("Ayarlar", menu.findItem(R.id.ayarlar).getTitle().toString());
        assertEquals("Çıkış", menu.findItem(R.id.cikis).getTitle().toString());
        shadowOf(activity).clickMenuItem(R.id.ayarlar);
        return sonraki(activity, AyarlarActivity.class);
    }
}
