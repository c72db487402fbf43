/*
 * Drives the tests page, the new-test form and joining a test through Robolectric against the
 * in-memory QuizServer, each test signing a contestant up and logging in first. Rows are read by
 * building them afresh from the list's adapter, and every wait runs through bekle, which idles the
 * main looper until the app has handled the replies being waited on.
 */
package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Models.ModelList;
import Models.TestlerModel;

import Tools.ImageFunctions;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTimePickerDialog;

/**
 * The tests page, a new test and joining one, against the stand-in API server.
 */
public class TestlerSayfasiTest extends Uygulama {

    /**
     * Asks the adapter for a new row at that position, with no view to recycle, so the text
     * reflects the list's data at this moment rather than what was last drawn.
     */
    static String satir(BeklemePageActivity sayfa, int konum, int id) {
        View row = sayfa.lstTests.getAdapter().getView(konum, null, sayfa.lstTests);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theTestsPageListsTestsWithACountdownAndCachesImagesNearTheStart() {
        kayitOl("ali", "sifre1");
        BeklemePageActivity sayfa = girisYap("ali", "sifre1");
        assertEquals("Tests", sayfa.txtHeader.getText().toString());
        // The page fetches categories itself, and the three must have arrived before testEkle
        // picks one by spinner position.
        bekle(() -> ModelList.kategoriList.size() == 3);

        // Spinner position 1 is Bilim, as the row check below shows; the first test starts an hour
        // out, the second gets no time and so starts now.
        testEkle(sayfa, "Bilim Yarışı", 1, "2", birSaatSonra());
        testEkle(sayfa, "Hemen", 0, "5", null);
        bekle(() -> sayfa.testAdapter.getCount() == 2);

        assertEquals("Bilim Yarışı", satir(sayfa, 0, R.id.txtTestIsmi));
        assertEquals("Bilim", satir(sayfa, 0, R.id.txtKategori));
        String kalan = satir(sayfa, 0, R.id.txtKalan);
        // The start is picked only to the hour and minute, so at 10:30:45 a start of 11:30 leaves
        // 00:59:15; 01:00:00 shows only when the page reads it with the seconds at zero.
        assertTrue(kalan, kalan.startsWith("00:59:") || kalan.equals("01:00:00"));
        // Zero-padded HH:mm:ss strings sort in time order, so a smaller string proves the
        // countdown has ticked.
        bekle(() -> satir(sayfa, 0, R.id.txtKalan).compareTo(kalan) < 0);

        assertEquals("Hemen", satir(sayfa, 1, R.id.txtTestIsmi));
        // A test started now has nothing left, and the countdown stops at zero rather than going
        // negative.
        assertEquals("00:00:00", satir(sayfa, 1, R.id.txtKalan));
        bekle(() -> ImageFunctions.getBitmapFromMemCache("soru1.png") != null
                && ImageFunctions.getBitmapFromMemCache("soru5.png") != null);
    }

    @Test
    public void aNewTestNeedsANameACountAboveZeroAndEnoughQuestions() {
        kayitOl("ali", "sifre1");
        BeklemePageActivity sayfa = girisYap("ali", "sifre1");
        // Before the test list has arrived.
        bekle(() -> ModelList.kategoriList.size() == 3);
        tikla(sayfa, "Yeni Test");
        NewTest yeni = sonraki(sayfa, NewTest.class);
        Spinner kategoriler = (Spinner) yeni.findViewById(R.id.spnTestKategorisi);
        assertEquals("Tarih", kategoriler.getItemAtPosition(2).toString());
        yeni.findViewById(R.id.lblTestSaati).performClick();
        ShadowTimePickerDialog saat = shadowOf((TimePickerDialog) ShadowDialog.getLatestDialog());
        // The time label starts out showing the picker's own hour and minute as HH:mm, so a picker
        // at 9:05 means the label reads 09:05.
        assertEquals(((TextView) yeni.findViewById(R.id.lblTestSaati)).getText().toString(),
                String.format("%02d:%02d", saat.getHourOfDay(), saat.getMinute()));

        // Each refused save shows an alert and leaves the form open; the order checked is name,
        // then count, then how many questions the category holds.
        tikla(yeni, "Kaydet");
        uyariyiOnayla("Test ismi boş olamaz.");
        yaz(yeni, R.id.txtTestİsmi, "Deneme");
        yaz(yeni, R.id.txtSoruSayisi, "0");
        tikla(yeni, "Kaydet");
        uyariyiOnayla("Soru sayısı sıfırdan büyük olmak zorundadır.");
        // A count that isn't a number gets the same message as zero.
        yaz(yeni, R.id.txtSoruSayisi, "üç");
        tikla(yeni, "Kaydet");
        uyariyiOnayla("Soru sayısı sıfırdan büyük olmak zorundadır.");
        // Six is more than the selected category holds; the message matches the one the server's
        // AddTest sends back with the number it found.
        yaz(yeni, R.id.txtSoruSayisi, "6");
        tikla(yeni, "Kaydet");
        uyariyiOnayla("Bu kategoride 5 soru var.");
        assertFalse(yeni.isFinishing());
    }

    @Test
    public void joiningATestOpensItsFirstQuestion() throws InterruptedException {
        kayitOl("ali", "sifre1");
        BeklemePageActivity sayfa = girisYap("ali", "sifre1");
        testEkle(sayfa, "Tarih Yarışı", 2, "2", birSaatSonra());
        // The static index outlives a question screen; set to 5 here so that joining is shown to
        // start at Question 1 regardless.
        MainActivity.siradakiSoru = 5;

        MainActivity soru = testeKatil(sayfa, 0);

        assertEquals("Tarih Yarışı", ModelList.currentTest.test_ismi);
        assertEquals(ModelList.currentTest.id, ModelList.currentYtm.test_id);
        assertEquals(ModelList.currentUser.id, ModelList.currentYtm.yarismaci_id);
        bekle(() -> soru.txtHeader.getText().toString().equals("Question 1"));
        assertEquals("İstanbul hangi yıl fethedildi?", soru.txtSoru.getText().toString());

        // The question screen covers the tests page: its countdown stops, and catches up on return.
        kontroller.get(sayfa).pause();
        // The short sleep lets any tick already under way land before the remaining seconds are
        // read.
        Thread.sleep(100);
        TestlerModel test = ModelList.testList.get(0);
        int kalan = test.kalan;
        // Four seconds would take about four off a running countdown, so an unchanged value shows
        // it is stopped.
        Thread.sleep(4000);
        assertEquals(kalan, test.kalan);
        kontroller.get(sayfa).resume();
        bekle(() -> sayfa.geriSayimTimerCalisiyor);
        // On resume the countdown must make up the four missed seconds; asking for at least two
        // leaves room for rounding and timing.
        assertTrue(test.kalan + " " + kalan, test.kalan <= kalan - 2);
    }
}
