/*
 * Runs one question of a test per launch: onCreate binds the views and calls testBilgisiGetir,
 * which advances the static index and requests that question, and its callback fills the screen,
 * keeps the data in stbm and starts both timers. A tap on an option scores it, colours the rows
 * and posts the answer through soruCevabiKaydet, while an untapped question is posted as blank
 * when its timer ends. Each server call goes through AsyncIslemler2 with a callback found by name
 * through reflection, so every callback must stay public and take one String. The question timer's
 * onFinish then leaves for the interim or the result page.
 */
package com.calnoren.TestApp;

import Models.JsonSonuc;
import Models.ModelList;
import Models.SoruTestBilgiModel;
import Models.YarismaciTestSoruModel;

import Tools.Alerts;
import Tools.ApiInfo;
import Tools.AsyncIslemler2;
import Tools.DogruMuClass;
import Tools.ImageDownload;
import Tools.ImageFunctions;
import Tools.JsonTools;
import Tools.NavigatePages;
import Tools.SeceneklerClass;
import Tools.UsefulFunctions;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows one question of the running test at a time. Each question is its own launch of this
 * activity: when a question's timer ends, the interim score page opens, and its countdown launches
 * this activity again for the next question; the static counter below carries the question index
 * across those launches.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Index of the question on screen, counted from zero; it starts at -1 because testBilgisiGetir
     * increments it before each request, so the first launch asks for index 0. Being static, it
     * keeps its value between launches of this activity.
     */
    public static int siradakiSoru = -1;

    ImageView imgSoru;
    ImageView imgSecenekA;
    ImageView imgSecenekB;
    ImageView imgSecenekC;
    ImageView imgSecenekD;

    TextView txtSoru;
    TextView txtA;
    TextView txtB;
    TextView txtC;
    TextView txtD;
    TextView txtSecenekA;
    TextView txtSecenekB;
    TextView txtSecenekC;
    TextView txtSecenekD;
    TextView txtTimer;

    TextView txtKategoriBasHarf;
    TextView txtTestIsmi;
    TextView txtKalanSure;

    TextView txtQuestions;
    TextView txtQuestionStatus;
    TextView txtCurrentPoint;
    TextView txtCurrentRank;
    TextView txtHeader;

    LinearLayout layoutA;
    LinearLayout layoutB;
    LinearLayout layoutC;
    LinearLayout layoutD;

    LinearLayout footer;
    RelativeLayout menuLayout;

    Toolbar my_toolbar;

    /**
     * Option rows and their tick images in A, B, C, D order; a position in these lists is the
     * option index passed to SeceneklerClass.getSecenekText, so the add order in onCreate must not
     * change.
     */
    List<LinearLayout> secenekList = new ArrayList<>();
    List<ImageView> secenekImgList = new ArrayList<>();

    CountDownTimer timer=null;
    CountDownTimer timerKalanSure=null;

    /**
     * The clock times at which the two timers end; bitis goes back to 0 when the question's
     * timer has finished.
     */
    long bitis, kalanSureBitis;

    /**
     * Question and test data from the latest testBilgisiGetirFinish; the tap handler,
     * soruCevabiKaydet and the timer's onFinish all read it, so it has to be set before any of
     * them runs.
     */
    SoruTestBilgiModel stbm;

    /**
     * Set by a tap; soruCevabiKaydet uses it to tell a blank answer from a wrong one, and the
     * timer's onFinish uses it to avoid posting the same question a second time.
     */
    boolean tiklandi = false;

    String secilenCevap = "";
    /**
     * Points earned by this question, kept at 0 when the answer is wrong or missing.
     */
    int puan = 0;

    boolean secenekSecildi = false;//SORU BİR KEZ CEVAPLANABİLİR

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        secilenCevap = "";

        footer = (LinearLayout) findViewById(R.id.footer);
        menuLayout = (RelativeLayout) findViewById(R.id.menuLayout);

        layoutA = (LinearLayout) findViewById(R.id.layoutA);
        layoutB = (LinearLayout) findViewById(R.id.layoutB);
        layoutC = (LinearLayout) findViewById(R.id.layoutC);
        layoutD = (LinearLayout) findViewById(R.id.layoutD);

        imgSoru = (ImageView) findViewById(R.id.imgSoru);

        txtSoru = (TextView) findViewById(R.id.txtSoru);
        txtA = (TextView) findViewById(R.id.txtA);
        txtB = (TextView) findViewById(R.id.txtB);
        txtC = (TextView) findViewById(R.id.txtC);
        txtD = (TextView) findViewById(R.id.txtD);
        txtSecenekA = (TextView) findViewById(R.id.txtSecenekA);
        txtSecenekB = (TextView) findViewById(R.id.txtSecenekB);
        txtSecenekC = (TextView) findViewById(R.id.txtSecenekC);
        txtSecenekD = (TextView) findViewById(R.id.txtSecenekD);
        txtTimer = (TextView) findViewById(R.id.txtTimer);

        secenekList.add(layoutA);
        secenekList.add(layoutB);
        secenekList.add(layoutC);
        secenekList.add(layoutD);

        txtKategoriBasHarf = (TextView) findViewById(R.id.txtKategoriBasHarf);
        txtTestIsmi = (TextView) findViewById(R.id.txtTestIsmi);
        txtKalanSure = (TextView) findViewById(R.id.txtKalanSure);

        txtQuestions = (TextView) findViewById(R.id.txtQuestions);
        txtQuestionStatus = (TextView) findViewById(R.id.txtQuestionStatus);
        txtCurrentPoint = (TextView) findViewById(R.id.txtCurrentPoint);
        txtCurrentRank = (TextView) findViewById(R.id.txtCurrentRank);

        imgSecenekA = (ImageView) findViewById(R.id.imgSecenekA);
        imgSecenekB = (ImageView) findViewById(R.id.imgSecenekB);
        imgSecenekC = (ImageView) findViewById(R.id.imgSecenekC);
        imgSecenekD = (ImageView) findViewById(R.id.imgSecenekD);
        // The tick images stay hidden until a tap reveals the chosen and the correct option.
        imgSecenekA.setVisibility(View.INVISIBLE);
        imgSecenekB.setVisibility(View.INVISIBLE);
        imgSecenekC.setVisibility(View.INVISIBLE);
        imgSecenekD.setVisibility(View.INVISIBLE);

        secenekImgList.add(imgSecenekA);
        secenekImgList.add(imgSecenekB);
        secenekImgList.add(imgSecenekC);
        secenekImgList.add(imgSecenekD);

        // Starts the request for the question; the views above must be bound first because its
        // callback writes into them.
        testBilgisiGetir();

        // Also binds txtHeader, which testBilgisiGetirFinish writes the question number into.
        setActionBar("Calnoren Quiz");
    }

    /**
     * Handles a tap on an option row; only the first tap counts, since secenekSecildi then blocks
     * the rest. The loop visits all four rows, marks the tapped one green with a tick when correct
     * or red with a cross when not, and marks any other row holding the correct letter green, so a
     * wrong pick still reveals the right answer.
     */
    public void lytSecenekClick(View v) {

        LinearLayout secenek = (LinearLayout) v;

        if (!secenekSecildi) {

            for (int i = 0; i < secenekList.size(); i++) {//SEÇENEK SEÇİLDİĞİNDE

                // Rows are matched by view id, so each option row needs its own id in the layout.
                if (secenekList.get(i).getId() == secenek.getId()) {//EĞER SEÇENEK EŞLEŞMESİ BULUNDUYSA!!!

                    secilenCevap = SeceneklerClass.getSecenekText(i);
                    secenekSecildi = true;

                    tiklandi = true;

                    // Letter case is ignored here, as in the saved dogru_mu check in
                    // soruCevabiKaydet.
                    if (stbm.soru.dogru_cevap.toUpperCase().equals(secilenCevap.toUpperCase())) {//DOĞRU CEVAP MIDIR****

                        // The score falls with elapsed time using integer division: with
                        // soruSuresi 20 and 15 on the timer, 1000 - 5 * 25 = 875; with soruSuresi
                        // 30 the step is 500 / 30 = 16, so an answer with 0 left gets 1000 - 480 =
                        // 520. soruSuresi must not be 0, and txtTimer must hold a whole number.
                        puan = 1000 - (stbm.soruSuresi - Integer.parseInt(txtTimer.getText().toString())) * (500 / stbm.soruSuresi);//GEÇEN SÜREYE GÖRE PUAN

                        // The on-screen total is read back from its own text and raised by this
                        // score.
                        txtCurrentPoint.setText(String.valueOf(Integer.parseInt(txtCurrentPoint.getText().toString()) + puan));

                        v.setBackground(getResources().getDrawable(R.drawable.true_background));

                        secenekImgList.get(i).setImageResource(R.mipmap.trueimg);
                        secenekImgList.get(i).setVisibility(View.VISIBLE);
                    } else {//DOĞRU CEVAP DEĞİLSE***

                        puan = 0;

                        v.setBackground(getResources().getDrawable(R.drawable.false_background));

                        secenekImgList.get(i).setImageResource(R.mipmap.falseimg);
                        secenekImgList.get(i).setVisibility(View.VISIBLE);
                    }
                } else {//SEÇENEK TIKLANMADI İSE!!!

                    // Rows that were not tapped are checked only to highlight the correct one;
                    // they never change the score.
                    String tempCevap = SeceneklerClass.getSecenekText(i);
                    if (stbm.soru.dogru_cevap.toUpperCase().equals(tempCevap.toUpperCase())) {//DOĞRU CEVAP MIDIR****

                        secenekList.get(i).setBackground(getResources().getDrawable(R.drawable.true_background));

                        secenekImgList.get(i).setImageResource(R.mipmap.trueimg);
                        secenekImgList.get(i).setVisibility(View.VISIBLE);
                    }
                }
            }

            // Posted once, straight after the first tap, whether the answer is right or wrong.
            soruCevabiKaydet();
        }
    }

    /**
     * Posts this question's result: after a tap, or when the question's timer ends untapped, with
     * tiklandi false, as blank.
     */
    public void soruCevabiKaydet() {
        // Builds the answer record tying the current contest entry to this question and to the
        // chosen letter, which is empty when nothing was tapped.
        YarismaciTestSoruModel yts = new YarismaciTestSoruModel();
        yts.flag = 1;
        yts.date = new Date();
        yts.yarismaci_test_id = ModelList.currentYtm.id;
        yts.soru_id = stbm.soru.id;
        yts.vid = 0;
        yts.id = 0;
        yts.secilen_secenek = secilenCevap;

        // Starts as blank, turns wrong once a tap happened, and turns right only when the chosen
        // letter matches the correct one.
        yts.dogru_mu = DogruMuClass.bos;

        if (tiklandi) {

            yts.dogru_mu = DogruMuClass.yanlis;

            if (stbm.soru.dogru_cevap.toUpperCase().equals(secilenCevap.toUpperCase())) {
                yts.dogru_mu = DogruMuClass.dogru;
            }
        }
        yts.puan = puan;

        // The callback is looked up by name, so renaming soruCevabiKaydetFinish or changing its
        // single String parameter makes every post stop here with code MA4.
        Method finishMethod;
        Class[] paramTypes = new Class[]{String.class};
        try {
            finishMethod = MainActivity.class.getMethod("soruCevabiKaydetFinish", paramTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert("Teste katılırken bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: MA4", "Hata", this);
            return;
        }

        String url = ApiInfo.baseUrl + "values/soruCevabiEkleBilgisi";
        String postData = JsonTools.createYarismaciTestSoruJson(yts, this);
        new AsyncIslemler2(MainActivity.this, finishMethod, false, postData).execute(url);
    }

    /**
     * Handles the reply to the answer post: an empty reply and a literal "null" reply are reported
     * with codes MA5 and MA6. On success the saved record goes to ModelList.lastTestSoru with this
     * screen's score, and stbm with the raised total is shared through ModelList.currentStbm for
     * the pages that follow.
     */
    public void soruCevabiKaydetFinish(String result) {
        if (result.equals("")) {
            Alerts.alert("Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: MA5", "Hata", this);
            return;
        }

        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(result, this);

        if(result.equals("null")){
            Alerts.alert(jsonSonuc.message + " Hata Kodu: MA6", "Hata", this);
            return;
        }

        if (jsonSonuc.isSuccess) {
            // The record inside ek is parsed, then its puan is overwritten with the score computed
            // on this screen.
            ModelList.lastTestSoru = JsonTools.parseYarismaciTestSoru(JsonTools.parseJson(jsonSonuc.ek.toString(), this).toString(), this);
            ModelList.lastTestSoru.puan = puan;
            // The total that the result page shows includes this answer.
            stbm.mevcutPuan += puan;
            ModelList.currentStbm = stbm;
        } else {
            Alerts.alert(jsonSonuc.message, "Hata", this);
        }
    }

    /**
     * Shows the time left for the whole remainder of the test.
     */
    public void startTimerKalanSure(final int seconds) {
        // The end time is kept so onResume can restart the count with whatever is left.
        kalanSureBitis = SystemClock.elapsedRealtime() + seconds * 1000L;
        timerKalanSure = new CountDownTimer(seconds * 1000, 1000) {//milisaniye cinsi
            public void onTick(long millisUntilFinished) {
                // formatSecondsToTime receives whole seconds; the division drops the fraction.
                txtKalanSure.setText(UsefulFunctions.formatSecondsToTime(millisUntilFinished / 1000));
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Counts the current question down once a second into txtTimer, whose text the tap handler
     * reads back to compute the score.
     */
    public void startTimer(final int seconds) {
        // Example: a 20 s question paused 7 s in has bitis 13 000 ms ahead, so onResume restarts
        // it with 13.
        bitis = SystemClock.elapsedRealtime() + seconds * 1000L;
        timer = new CountDownTimer(seconds * 1000, 1000) {//milisaniye cinsi
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, truncated: 14 600 ms shows as 14.
                txtTimer.setText(String.valueOf(millisUntilFinished / 1000));
            }

            public void onFinish() {
                // Zero marks the question as over, so onResume will not restart its timer.
                bitis = 0;
                // An untapped question is posted as blank. After the last question, where the
                // index equals soru_sayisi - 1, this moves to the result page. Otherwise the
                // interim score page opens, and its countdown loads the next index.
                if (!tiklandi) soruCevabiKaydet();
                if (siradakiSoru >= stbm.test.soru_sayisi - 1) {
                    // currentStbm is set here as well, so the result page gets stbm without
                    // waiting for the answer callback.
                    ModelList.currentStbm = stbm;
                    NavigatePages.navigateToPage(MainActivity.this, TestSonuActivity.class, new ArrayList<>());
                } else {
                    NavigatePages.navigateToPage(MainActivity.this, AraPuanActivity.class, new ArrayList<>());
                }
            }
        }.start();
    }

    /**
     * Advances the question index and requests that question for the current test and contest
     * entry, posting the current user as JSON; testBilgisiGetirFinish receives the reply. The
     * index only moves once the callback is found, otherwise MA1 is shown.
     */
    public void testBilgisiGetir() {
        Method finishMethod;
        Class[] paramTypes = new Class[]{String.class};
        try {
            finishMethod = MainActivity.class.getMethod("testBilgisiGetirFinish", paramTypes);
        } catch (NoSuchMethodException e) {
            Alerts.alert("Giriş yapılırken bir hata oluştu. Hata Kodu: MA1", "Giriş Yapılamadı", this);
            return;
        }

        siradakiSoru++;

        // The query values are appended as they are, without URL encoding.
        String url = ApiInfo.baseUrl + "values/testSoruBilgisi?testId=" + String.valueOf(ModelList.currentTest.id) +
                "&siradakiSoru=" + String.valueOf(siradakiSoru) + "&yarismaci_test_id=" + ModelList.currentYtm.id;

        String postData = JsonTools.createYarismaciJson(ModelList.currentUser, this);
        new AsyncIslemler2(MainActivity.this, finishMethod, true, postData).execute(url);
    }

    /**
     * Fills the screen from the reply: empty and "null" replies are reported with MA2 and MA3. On
     * success the data is parsed into stbm, its question duration is shared through
     * ModelList.soruSuresi, and the timers start last, once everything they read is set.
     */
    public void testBilgisiGetirFinish(String result) {
        if (result.equals("")) {
            Alerts.alert("Bir hata oluştu. Lütfen tekrar deneyiniz. Hata Kodu: MA2", "Hata", this);
            return;
        }

        JsonSonuc jsonSonuc = JsonTools.parseJsonSonuc(result, this);

        if(result.equals("null")){
            Alerts.alert(jsonSonuc.message + " Hata Kodu: MA3", "Hata", this);
            return;
        }

        if (jsonSonuc.isSuccess) {

            JSONObject item = JsonTools.parseJson(jsonSonuc.ek.toString(), this);

            stbm = JsonTools.parseSoruTestBilgi(item.toString(), this);

            ModelList.soruSuresi=stbm.soruSuresi;

            // The shown count is one-based: index 0 of a 10-question test shows 1/10.
            txtQuestionStatus.setText(String.valueOf(siradakiSoru+1)+"/"+String.valueOf(stbm.test.soru_sayisi));

            // Shows the first letter of the category name, so that name must not be empty.
            txtKategoriBasHarf.setText(ModelList.getKategoriName(stbm.test.test_kategori).substring(0, 1));
            txtTestIsmi.setText(stbm.test.test_ismi);

            txtQuestions.setText(String.valueOf(stbm.test.soru_sayisi) + " Questions");

            txtCurrentRank.setText(String.valueOf(stbm.mevcutSira));
            txtCurrentPoint.setText(String.valueOf(stbm.mevcutPuan));
            txtA.setText(stbm.soru.a_secenegi);
            txtB.setText(stbm.soru.b_secenegi);
            txtC.setText(stbm.soru.c_secenegi);
            txtD.setText(stbm.soru.d_secenegi);
            txtSoru.setText(Html.fromHtml(stbm.soru.soru));
            txtHeader.setText("Question " + stbm.soru.sort);

            // The image comes from the memory cache by its img_url when present; otherwise it is
            // downloaded from the upload folder into imgSoru.
            Bitmap bm = ImageFunctions.getBitmapFromMemCache(stbm.soru.img_url);

            if (bm != null) {
                imgSoru.setImageBitmap(bm);
            } else {
                ImageDownload.imgDownload(ApiInfo.siteUrl + "public/upload/img/" + stbm.soru.img_url, imgSoru, this, stbm.soru.img_url);
            }

            startTimer(ModelList.soruSuresi);
            // The time left for the test includes the current question: 10 questions, index 3 and
            // 20 s each give 7 * 20 = 140 s.
            startTimerKalanSure((stbm.test.soru_sayisi - siradakiSoru) * ModelList.soruSuresi);

        } else {
            Alerts.alert(jsonSonuc.message, "Hata", this);
        }
    }

    /**
     * The timers stop while another page covers this one, and go on to the same ends when it
     * comes back; a question that ended meanwhile finishes at once.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timer != null) timer.cancel();
        if (timerKalanSure != null) timerKalanSure.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the first reply arrives, bitis is 0 and timerKalanSure is null, so the resume
        // right after onCreate starts nothing. Remaining time is truncated to whole seconds, so
        // 4.7 s left restarts as 4.
        if (bitis > 0) startTimer((int) ((bitis - SystemClock.elapsedRealtime()) / 1000));
        if (timerKalanSure != null) startTimerKalanSure((int) ((kalanSureBitis - SystemClock.elapsedRealtime()) / 1000));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.popup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Logs out or opens settings; every item is then passed on to the superclass as well.
        switch (item.getItemId()) {

            case R.id.cikis:
                UserLoginFuncs.LogOut(MainActivity.this);
                break;

            case R.id.ayarlar:
                NavigatePages.navigateToPage(MainActivity.this, AyarlarActivity.class, new ArrayList<>());
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Replaces the toolbar title with a centred custom view from action_bar; txtHeader is bound
     * only here.
     */
    public void setActionBar(String header) {

        my_toolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(my_toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater inflater = LayoutInflater.from(this);
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);

        View v = inflater.inflate(R.layout.action_bar, null);
        txtHeader = (TextView) v.findViewById(R.id.txtHeader);

        actionBar.setCustomView(v, layoutParams);
        actionBar.setDisplayShowCustomEnabled(true);
    }

    /**
     * Left empty, so the back button does nothing while a question is running.
     */
    @Override
    public void onBackPressed() {
    }
}
