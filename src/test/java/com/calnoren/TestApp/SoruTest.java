/*
 * Plays whole tests through MainActivity, AraPuanActivity and TestSonuActivity, moving the main
 * looper's clock by hand so that each question timer and each wait on a page runs out on demand.
 * The shared steps build on one another: katil leads to the first question, soruyuBekle and
 * araPuan move between the question and interim pages, and sonraki picks up each page as it opens.
 */
package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import Models.ModelList;

import Tools.DogruMuClass;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;

/**
 * Taking a test: the question screen, the interim score and the result page, on Robolectric's
 * clock, against the stand-in API server.
 */
public class SoruTest extends Uygulama {

    /**
     * The tests page that katil reaches.
     */
    BeklemePageActivity sayfa;

    /** A contestant joins a new test of that category and size and sees its first question. */
    MainActivity katil(int kategori, String soruSayisi) {
        kayitOl("ali", "sifre1");
        sayfa = girisYap("ali", "sifre1");
        testEkle(sayfa, "Yarışma", kategori, soruSayisi, birSaatSonra());
        // Waits for question 1, with its timer showing, before the test touches the page.
        return soruyuBekle(testeKatil(sayfa, 0), 1);
    }

    static MainActivity soruyuBekle(MainActivity soru, int sira) {
        // Two things must both hold: the header names that question, and the timer has started
        // showing.
        bekle(() -> soru.txtHeader.getText().toString().equals("Question " + sira) && soru.txtTimer.getText().length() > 0);
        return soru;
    }

    static void sure(int saniye) {
        // Runs the main looper's delayed work for that many seconds of Robolectric's clock, which
        // is what drives the page timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(saniye));
    }

    /** Lets the question's timer run out and opens the interim page that it started. */
    AraPuanActivity araPuan(MainActivity soru, int sira) {
        // Twenty seconds runs out the question timer, which shows 19 once the question is up.
        sure(20);
        AraPuanActivity araPuan = sonraki(soru, AraPuanActivity.class);
        // The interim page's header uses the word Soru, where the question page used Question.
        bekle(() -> araPuan.txtHeader.getText().toString().equals("Soru " + sira));
        return araPuan;
    }

    static int resim(View view) {
        // The resource id a view shows: the drawable of an ImageView, or the background of any
        // other view.
        return view instanceof ImageView ? shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aQuestionShowsItsTestAndARightTapScoresByTheTimeLeft() {
        MainActivity soru = katil(0, "2");
        assertEquals("Türkiye'nin başkenti neresidir?", soru.txtSoru.getText().toString());
        assertEquals("İstanbul", soru.txtA.getText().toString());
        assertEquals("Ankara", soru.txtB.getText().toString());
        assertEquals("Bursa", soru.txtD.getText().toString());
        assertEquals("1/2", soru.txtQuestionStatus.getText().toString());
        assertEquals("2 Questions", soru.txtQuestions.getText().toString());
        assertEquals("G", soru.txtKategoriBasHarf.getText().toString());
        assertEquals("Yarışma", soru.txtTestIsmi.getText().toString());
        assertEquals("0", soru.txtCurrentPoint.getText().toString());
        assertEquals("1", soru.txtCurrentRank.getText().toString());
        assertEquals("00:00:39", soru.txtKalanSure.getText().toString());
        bekle(() -> soru.imgSoru.getDrawable() != null);

        // The timer counts down one per second of looper time: 19, then 15 after four seconds.
        assertEquals("19", soru.txtTimer.getText().toString());
        sure(4);
        assertEquals("15", soru.txtTimer.getText().toString());
        // The right answer held by the page is set to a lower-case b, and the tap on B below still
        // scores as right.
        soru.stbm.soru.dogru_cevap = "b";
        soru.layoutB.performClick();

        // The expected scores across these tests fall by 50 for every two seconds waited: 975 for
        // a tap at once, 925 after two seconds, and 875 here after four.
        assertEquals("875", soru.txtCurrentPoint.getText().toString());
        assertEquals(R.drawable.true_background, resim(soru.layoutB));
        assertEquals(R.mipmap.trueimg, resim(soru.imgSecenekB));
        assertEquals(View.VISIBLE, soru.imgSecenekB.getVisibility());
        // lastTestSoru is set later than the screen changes, so the test waits for it before
        // reading its fields.
        bekle(() -> ModelList.lastTestSoru != null);
        assertEquals(DogruMuClass.dogru, ModelList.lastTestSoru.dogru_mu);
        assertEquals(875, ModelList.lastTestSoru.puan);
        menuyuDene(soru);
        // Paused for the whole 20 seconds, the page opens nothing when the timer ends; once
        // resumed, it opens the interim page.
        kapaliKalir(soru, 20);
        sonraki(soru, AraPuanActivity.class);
    }

    /** The page, covered for that long, opens nothing; back in front, it goes on at once. */
    void kapaliKalir(android.app.Activity activity, int saniye) {
        // kontroller.get gives the Robolectric controller of the activity, so the lifecycle can be
        // driven directly.
        kontroller.get(activity).pause();
        sure(saniye);
        assertNull(shadowOf(activity).peekNextStartedActivity());
        kontroller.get(activity).resume();
    }

    @Test
    public void aWrongTapShowsRedRevealsTheRightRowAndASecondTapChangesNothing() {
        MainActivity soru = katil(0, "2");

        soru.layoutA.performClick();
        // After the wrong tap on A, this tap changes nothing: C keeps the plain option colour and
        // its icon stays hidden.
        soru.layoutC.performClick();

        assertEquals(R.drawable.false_background, resim(soru.layoutA));
        assertEquals(R.mipmap.falseimg, resim(soru.imgSecenekA));
        // B, the right answer, is revealed even though it was never tapped.
        assertEquals(R.drawable.true_background, resim(soru.layoutB));
        assertEquals(R.color.option, resim(soru.layoutC));
        assertEquals(View.INVISIBLE, soru.imgSecenekC.getVisibility());
        assertEquals("0", soru.txtCurrentPoint.getText().toString());
        bekle(() -> ModelList.lastTestSoru != null);
        assertEquals(DogruMuClass.yanlis, ModelList.lastTestSoru.dogru_mu);
        assertEquals("A", ModelList.lastTestSoru.secilen_secenek);
    }

    @Test
    public void whenTheTimerEndsTheInterimPageShowsTheAnswerItsPointsAndCountsOnToTheNextQuestion() {
        MainActivity soru = katil(1, "2");
        soru.layoutB.performClick();

        // B is this question's right answer, so the interim page hides the right-answer line and
        // shows only the given answer, with 975 points.
        AraPuanActivity araPuan = araPuan(soru, 1);
        assertEquals("Suyun kimyasal formülü nedir?", araPuan.txtSoru.getText().toString());
        assertEquals(View.INVISIBLE, araPuan.txtDogruCevap.getVisibility());
        assertEquals(View.VISIBLE, araPuan.txtVerilenCevap.getVisibility());
        assertEquals("Cevabınız : H2O", araPuan.txtVerilenCevap.getText().toString());
        assertEquals("Soru Puanınız : 975", araPuan.txtSoruPuan.getText().toString());
        assertEquals("Toplam Puanınız : 975", araPuan.txtPuan.getText().toString());
        assertEquals("Sıralamanız : 1", araPuan.txtSiralama.getText().toString());
        menuyuDene(araPuan);

        // Paused for 25 seconds, the same wait the later tests give this page, it opens nothing;
        // once resumed, the second question follows.
        kapaliKalir(araPuan, 25);
        soruyuBekle(sonraki(araPuan, MainActivity.class), 2);
    }

    @Test
    public void aWrongThenABlankThenARightAnswerThroughTheInterimPagesToTheResult() {
        MainActivity soru = katil(2, "3");
        // A wrong answer to question 1 makes the interim page show both lines, the right answer
        // and the given one.
        soru.layoutA.performClick();
        AraPuanActivity araPuan = araPuan(soru, 1);
        assertEquals("Doğru Cevap : 1453", araPuan.txtDogruCevap.getText().toString());
        assertEquals("Cevabınız : 1071", araPuan.txtVerilenCevap.getText().toString());
        assertEquals(View.VISIBLE, araPuan.txtDogruCevap.getVisibility());
        assertEquals(View.VISIBLE, araPuan.txtVerilenCevap.getVisibility());
        // Twenty-five seconds take the interim page on to the next question.
        sure(25);

        soru = soruyuBekle(sonraki(araPuan, MainActivity.class), 2);
        // No tap on question 2, so the given-answer line is hidden and the question scores 0.
        araPuan = araPuan(soru, 2);
        assertEquals("Doğru Cevap : 1923", araPuan.txtDogruCevap.getText().toString());
        assertEquals(View.VISIBLE, araPuan.txtDogruCevap.getVisibility());
        assertEquals(View.INVISIBLE, araPuan.txtVerilenCevap.getVisibility());
        assertEquals("Soru Puanınız : 0", araPuan.txtSoruPuan.getText().toString());
        sure(25);

        soru = soruyuBekle(sonraki(araPuan, MainActivity.class), 3);
        // Two seconds pass before the right tap on question 3, so it scores 925, which is every
        // point in the final total.
        sure(2);
        soru.layoutA.performClick();
        bekle(() -> ModelList.lastTestSoru.soru_id == 13);
        // The remaining 18 of the 20 timer seconds run out, and the last question leads to the
        // result page instead of an interim page.
        sure(18);

        TestSonuActivity sonuc = sonraki(soru, TestSonuActivity.class);
        bekle(() -> sonuc.txtDogru.getText().length() > 0);
        assertEquals("925", sonuc.txtPuan.getText().toString());
        assertEquals("Tebrikler 1. oldunuz.", sonuc.txtSiralama.getText().toString());
        assertEquals("1 Doğru Cevap", sonuc.txtDogru.getText().toString());
        assertEquals("1 Yanlış Cevap", sonuc.txtYanlis.getText().toString());
        assertEquals("1 Cevapsız", sonuc.txtBos.getText().toString());
        menuyuDene(sonuc);

        // Finishing the test goes back to the tests page.
        tikla(sonuc, "Testi Bitir");
        sonraki(sonuc, BeklemePageActivity.class);
    }
}
