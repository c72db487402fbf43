/*
 * Parser tests give JsonTools bad or partial replies and check both the model returned and the
 * message of the latest alert. The other tests feed fixed inputs to ValidateClass, UsefulFunctions
 * and SeceneklerClass and compare the exact strings and numbers.
 */
package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Models.JsonSonuc;
import Models.KategorilerModel;
import Models.SoruDetayModel;
import Models.SoruTestBilgiModel;
import Models.TestlerModel;

import Tools.JsonTools;
import Tools.SeceneklerClass;
import Tools.UsefulFunctions;
import Tools.ValidateClass;

import android.app.Activity;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The rules under the jobs, where a fault would go unseen on the screens.
 */
public class KurallarTest extends Uygulama {

    /**
     * A bare activity for the parsers to show their alerts on; JUnit builds a new one for each
     * test.
     */
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The message of the most recent dialog, which tells which error code a parser reported.
     */
    static String sonUyari() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aReplyThatIsNotJsonIsAFailureWithAnAlert() {
        // Text that is not JSON still returns a JsonSonuc, not null, with isSuccess false, and
        // raises an alert.
        JsonSonuc sonuc = JsonTools.parseJsonSonuc("<html>502</html>", activity);
        assertFalse(sonuc.isSuccess);
        assertEquals("Veriler okunurken bir hata oluştu. Hata Kodu: JT3", sonUyari());

        // Valid JSON with sonuc set to true still counts as a failure.
        sonuc = JsonTools.parseJsonSonuc("{\"sonuc\":true,\"ek\":1}", activity);
        assertFalse(sonuc.isSuccess);
    }

    @Test
    public void aModelReplyThatIsNotJsonGivesAnEmptyModelAfterTheAlert() {
        // Each model parser returns an empty model, never null, for the same broken reply, so the
        // asserts read its fields directly; the two list parsers return empty lists. Only the
        // first alert and the last alert are checked.
        String bozuk = "<html>502</html>";
        assertEquals(0, JsonTools.parseYarismaci(bozuk, activity).id);
        assertEquals("Veriler okunurken bir hata oluştu. Hata Kodu: JT4", sonUyari());
        assertNull(JsonTools.parseTest(bozuk, activity).test_ismi);
        assertNull(JsonTools.parseSoruDetay(bozuk, activity).soru);
        assertNull(JsonTools.parseSoruTestBilgi(bozuk, activity).soru);
        assertEquals(0, JsonTools.parseYarismaciTest(bozuk, activity).test_id);
        assertEquals(0, JsonTools.parseYarismaciTestSoru(bozuk, activity).soru_id);
        assertEquals(0, JsonTools.parseTestSonuc(bozuk, activity).test_id);
        assertTrue(JsonTools.parseTestImages(bozuk, activity).isEmpty());
        assertTrue(JsonTools.parseKategoriler(bozuk, activity).isEmpty());
        assertEquals("Veriler okunurken bir hata oluştu. Hata Kodu: JT17", sonUyari());
    }

    @Test
    public void usernamesAreThreeToTwentyLettersDigitsDotsDashesOrUnderscores() {
        ValidateClass kural = new ValidateClass();
        // Two characters fail, twenty pass and twenty-one fail; a space and the letter ş are both
        // refused.
        assertTrue(kural.validate("ali.veli_42-x"));
        assertFalse(kural.validate("al"));
        assertTrue(kural.validate("abcdefghijklmnopqrst"));
        assertFalse(kural.validate("abcdefghijklmnopqrstu"));
        assertFalse(kural.validate("ali veli"));
        assertFalse(kural.validate("ayşe"));
    }

    @Test
    public void aTestWithoutKalanStartsNowAndOneWithoutANameIsEmpty() throws Exception {
        // One pair of dates shared by both objects; the first object lacks kalan and the second
        // lacks test_ismi.
        String tarih = "\"test_tarihi\":\"2026-05-01T10:30:00\",\"date\":\"2026-04-01T09:00:00\"";
        JSONArray testler = new JSONArray("[{\"id\":7,\"flag\":1,\"ekleyen\":2,\"vid\":0,\"test_ismi\":\"A\",\"test_kategori\":1,\"soru_sayisi\":3," + tarih + "},"
                + "{\"id\":8,\"flag\":1,\"ekleyen\":2,\"vid\":0,\"test_kategori\":1,\"soru_sayisi\":3,\"kalan\":5," + tarih + "}]");
        // A missing kalan reads as 0 and the rest of the entry is kept. A missing test_ismi zeroes
        // the id too and leaves the name null, yet the entry stays in the list, so the list still
        // holds two.
        List<TestlerModel> liste = JsonTools.parseTestList(testler, activity);
        assertEquals(2, liste.size());
        assertEquals(7, liste.get(0).id);
        assertEquals(0, liste.get(0).kalan);
        // The time comes back as written in the reply, 10:30, so parsing and getTimeString use the
        // same time zone.
        assertEquals("10:30", UsefulFunctions.getTimeString(liste.get(0).test_tarihi));
        assertEquals(0, liste.get(1).id);
        assertNull(liste.get(1).test_ismi);
    }

    @Test
    public void categoriesStopAtTheFirstWithAMissingKey() {
        // The second entry has no ad, so parsing stops there with an alert: it keeps the first
        // entry and never reaches the third.
        List<KategorilerModel> liste = JsonTools.parseKategoriler("[{\"id\":1,\"ad\":\"Bilim\",\"ekleyen\":0,\"flag\":1,\"vid\":0,\"date\":\"2026-04-01T09:00:00\"},"
                + "{\"id\":2,\"ekleyen\":0,\"flag\":1,\"vid\":0,\"date\":\"2026-04-01T09:00:00\"},"
                + "{\"id\":3,\"ad\":\"Tarih\",\"ekleyen\":0,\"flag\":1,\"vid\":0,\"date\":\"2026-04-01T09:00:00\"}]", activity);
        assertEquals(1, liste.size());
        assertEquals("Bilim", liste.get(0).ad);
        assertEquals("Veriler okunurken bir hata oluştu. Hata Kodu: JT718", sonUyari());
    }

    @Test
    public void datesAndCountdownsAreFormattedWithTwoDigitParts() {
        Calendar c = Calendar.getInstance();
        // Day, month, minute and second are single digits, so each part of the output shows its
        // zero padding.
        c.set(2024, Calendar.MARCH, 5, 21, 7, 9);
        assertEquals("05.03.2024", UsefulFunctions.getDateString(c.getTime()));
        assertEquals("21:07", UsefulFunctions.getTimeString(c.getTime()));
        assertEquals("05.03.2024 21:07:09", UsefulFunctions.getDateTimeString(c.getTime()));

        // Seconds split into days, hours, minutes and seconds. 3725 is 3600 + 120 + 5, giving
        // 01:02:05. 90061 is 86400 + 3600 + 60 + 1, giving one day and 01:01:01. 172800 is exactly
        // two days, shown with the plural word.
        assertEquals("00:00:00", UsefulFunctions.formatSecondsToTime(0));
        assertEquals("01:02:05", UsefulFunctions.formatSecondsToTime(3725));
        assertEquals("23:59:59", UsefulFunctions.formatSecondsToTime(86399));
        assertEquals("1 day 01:01:01", UsefulFunctions.formatSecondsToTime(90061));
        assertEquals("2 days 00:00:00", UsefulFunctions.formatSecondsToTime(172800));
    }

    @Test
    public void optionsGoFromLettersToIndexesAndTexts() {
        SoruDetayModel soru = new SoruDetayModel();
        soru.a_secenegi = "1071";
        soru.c_secenegi = "1453";
        soru.e_secenegi = "1923";
        // Index 2 is C and E is index 4; a lower-case c is not recognised and gives 0, the same as
        // A.
        assertEquals("C", SeceneklerClass.getSecenekText(2));
        assertEquals(4, SeceneklerClass.getSecenekIndex("E"));
        assertEquals(0, SeceneklerClass.getSecenekIndex("c"));
        assertEquals("1453", SeceneklerClass.getSecenekSecim(SeceneklerClass.getSecenekIndex("C"), soru));
        assertEquals("1923", SeceneklerClass.getSecenekSecim(4, soru));
        // Index 5 lies beyond E and gives an empty string.
        assertEquals("", SeceneklerClass.getSecenekSecim(5, soru));
    }

    @Test
    public void questionInfoWithANullQuestionOrTestKeepsTheRest() {
        String sayilar = "\"mevcutPuan\":875,\"soruSaniyesi\":20,\"sonrakiTesteKalanSaniye\":0,\"soruSuresi\":20,\"beklemeSuresi\":5,\"mevcutSira\":2";
        // soru and test given as JSON null become null fields, while every number is still read.
        SoruTestBilgiModel bilgi = JsonTools.parseSoruTestBilgi("{" + sayilar + ",\"soru\":null,\"test\":null}", activity);
        assertNull(bilgi.soru);
        assertNull(bilgi.test);
        assertEquals(875, bilgi.mevcutPuan);
        assertEquals(2, bilgi.mevcutSira);

        // Leaving the test key out instead gives an empty model, so mevcutPuan reads 0, not 875.
        bilgi = JsonTools.parseSoruTestBilgi("{" + sayilar + ",\"soru\":null}", activity);
        assertEquals(0, bilgi.mevcutPuan);
    }
}
