package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import Models.ModelList;

import Tools.DogruMuClass;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Taking a test: the question screen, the interim score and the result page, on Robolectric's
 * clock, against the stand-in API server.
 */
public class SoruTest extends Uygulama {

    BeklemePageActivity sayfa;

    /** A contestant joins a new test of that category and size and sees its first question. */
    MainActivity katil(int kategori, String soruSayisi) {
        kayitOl("ali", "sifre1");
        sayfa = girisYap("ali", "sifre1");
        testEkle(sayfa, "Yarışma", kategori, soruSayisi, birSaatSonra());
        return soruyuBekle(testeKatil(sayfa, 0), 1);
    }

    static MainActivity soruyuBekle(MainActivity soru, int sira) {
        bekle(() -> soru.txtHeader.getText().toString().equals("Question " + sira) && soru.txtTimer.getText().length() > 0);
        return soru;
    }

    static void sure(int saniye) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(saniye));
    }

    static int resim(View view) {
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

        assertEquals("19", soru.txtTimer.getText().toString());
        sure(4);
        assertEquals("15", soru.txtTimer.getText().toString());
        soru.layoutB.performClick();

        assertEquals("875", soru.txtCurrentPoint.getText().toString());
        assertEquals(R.drawable.true_background, resim(soru.layoutB));
        assertEquals(R.mipmap.trueimg, resim(soru.imgSecenekB));
        assertEquals(View.VISIBLE, soru.imgSecenekB.getVisibility());
        bekle(() -> ModelList.lastTestSoru != null);
        assertEquals(DogruMuClass.dogru, ModelList.lastTestSoru.dogru_mu);
        assertEquals(875, ModelList.lastTestSoru.puan);
        menuyuDene(soru);
    }

    @Test
    public void aWrongTapShowsRedRevealsTheRightRowAndASecondTapChangesNothing() {
        MainActivity soru = katil(0, "2");

        soru.layoutA.performClick();
        soru.layoutC.performClick();

        assertEquals(R.drawable.false_background, resim(soru.layoutA));
        assertEquals(R.mipmap.falseimg, resim(soru.imgSecenekA));
        assertEquals(R.drawable.true_background, resim(soru.layoutB));
        assertEquals(R.color.option, resim(soru.layoutC));
        assertEquals(View.INVISIBLE, soru.imgSecenekC.getVisibility());
        assertEquals("0", soru.txtCurrentPoint.getText().toString());
        bekle(() -> ModelList.lastTestSoru != null);
        assertEquals(DogruMuClass.yanlis, ModelList.lastTestSoru.dogru_mu);
        assertEquals("A", ModelList.lastTestSoru.secilen_secenek);
    }

    @Test
    public void theInterimPageShowsTheAnswerItsPointsAndCountsOnToTheNextQuestion() {
        MainActivity soru = katil(1, "2");
        soru.layoutB.performClick();
        bekle(() -> ModelList.lastTestSoru != null);

        AraPuanActivity araPuan = Robolectric.buildActivity(AraPuanActivity.class).setup().get();
        bekle(() -> araPuan.txtHeader.getText().toString().equals("Soru 1"));
        assertEquals("Suyun kimyasal formülü nedir?", araPuan.txtSoru.getText().toString());
        assertEquals(View.INVISIBLE, araPuan.txtDogruCevap.getVisibility());
        assertEquals(View.VISIBLE, araPuan.txtVerilenCevap.getVisibility());
        assertEquals("Cevabınız : H2O", araPuan.txtVerilenCevap.getText().toString());
        assertEquals("Soru Puanınız : 975", araPuan.txtSoruPuan.getText().toString());
        assertEquals("Toplam Puanınız : 975", araPuan.txtPuan.getText().toString());
        assertEquals("Sıralamanız : 1", araPuan.txtSiralama.getText().toString());
        menuyuDene(araPuan);

        sure(25);
        soruyuBekle(sonraki(araPuan, MainActivity.class), 2);
    }

    @Test
    public void afterAWrongLastAnswerTheInterimPageShowsBothAnswersAndGoesToTheResult() {
        MainActivity soru = katil(1, "1");
        soru.layoutA.performClick();
        bekle(() -> ModelList.lastTestSoru != null);

        AraPuanActivity araPuan = Robolectric.buildActivity(AraPuanActivity.class).setup().get();
        bekle(() -> araPuan.txtHeader.getText().toString().equals("Soru 1"));
        assertEquals("Doğru Cevap : H2O", araPuan.txtDogruCevap.getText().toString());
        assertEquals("Cevabınız : CO2", araPuan.txtVerilenCevap.getText().toString());
        assertEquals(View.VISIBLE, araPuan.txtDogruCevap.getVisibility());
        assertEquals(View.VISIBLE, araPuan.txtVerilenCevap.getVisibility());
        sonraki(araPuan, TestSonuActivity.class);
    }

    @Test
    public void theResultPageTotalsThePointsAndCountsRightWrongAndBlankAnswers() {
        MainActivity soru = katil(2, "3");
        sure(20);
        soru = soruyuBekle(sonraki(soru, MainActivity.class), 2);
        soru.layoutA.performClick();
        sure(20);
        soru = soruyuBekle(sonraki(soru, MainActivity.class), 3);
        sure(2);
        soru.layoutA.performClick();
        bekle(() -> ModelList.lastTestSoru.soru_id == 13);
        sure(18);

        TestSonuActivity sonuc = sonraki(soru, TestSonuActivity.class);
        bekle(() -> sonuc.txtDogru.getText().length() > 0);
        assertEquals("925", sonuc.txtPuan.getText().toString());
        assertEquals("Tebrikler 1. oldunuz.", sonuc.txtSiralama.getText().toString());
        assertEquals("1 Doğru Cevap", sonuc.txtDogru.getText().toString());
        assertEquals("1 Yanlış Cevap", sonuc.txtYanlis.getText().toString());
        assertEquals("1 Cevapsız", sonuc.txtBos.getText().toString());
        menuyuDene(sonuc);

        tikla(sonuc, "Testi Bitir");
        sonraki(sonuc, BeklemePageActivity.class);
    }
}
