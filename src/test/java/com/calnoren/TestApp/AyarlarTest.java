/*
 * Drives the settings page and the password page through the app's own screens with the Uygulama
 * helpers. Each test then checks both what the screen shows and the state the app keeps:
 * ModelList.currentUser and the row that SqliteController stores. Every test starts with kayitOl
 * and girisYap for the same name and password.
 */
package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Controllers.SqliteController;

import Models.ModelList;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Settings and the password change, opened from the toolbar menu, against the stand-in API server.
 */
public class AyarlarTest extends Uygulama {

    /**
     * Reads the text of a TextView on the page by its view id, as a plain String for assertEquals.
     */
    static String metin(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsSaveTheNameAndEmailForTheNextLogIn() {
        kayitOl("ali", "sifre1");
        // The page that menuyuDene returns after login is the settings page, and its username
        // field shows the name just used to log in.
        AyarlarActivity ayarlar = menuyuDene(girisYap("ali", "sifre1"));
        assertEquals("Ayarlar", ayarlar.txtHeader.getText().toString());
        assertEquals("ali", metin(ayarlar, R.id.txtUsername));

        menuyuDene(ayarlar);
        yaz(ayarlar, R.id.txtAdSoyad, "Ali Veli");
        yaz(ayarlar, R.id.txtEmail, "ali@ornek.com");
        tikla(ayarlar, "Kaydet");
        uyariyiOnayla("Your informations saved.");
        // The page is finishing only after its confirmation alert has been accepted.
        assertTrue(ayarlar.isFinishing());

        // The new name and email must survive a second login, not only stay in the page's fields.
        girisYap("ali", "sifre1");
        assertEquals("Ali Veli", ModelList.currentUser.ad_soyad);
        assertEquals("ali@ornek.com", ModelList.currentUser.email);
    }

    /**
     * Shared setup for the password tests: a logged-in contestant with password sifre1, the
     * settings page, and then the password page that its button opens.
     */
    SifreGuncelle sifreSayfasi() {
        kayitOl("ali", "sifre1");
        AyarlarActivity ayarlar = menuyuDene(girisYap("ali", "sifre1"));
        tikla(ayarlar, "Şifre Güncelle");
        return sonraki(ayarlar, SifreGuncelle.class);
    }

    @Test
    public void aNewPasswordReplacesTheOldOneAtTheNextLogIn() {
        SifreGuncelle sifre = sifreSayfasi();
        yaz(sifre, R.id.txtMevcutSifre, "sifre1");
        yaz(sifre, R.id.txtYeniSifre, "yeni22");
        yaz(sifre, R.id.txtYeniSifreTekrar, "yeni22");
        tikla(sifre, "Kaydet");
        uyariyiOnayla("Your password changed.");
        assertTrue(sifre.isFinishing());
        // The locally saved contestant is updated as well as the account used to log in.
        assertEquals("yeni22", new SqliteController(sifre).getAllPersons().get(0).pwd);

        // The old password is now refused, and the new one is accepted.
        girisDene("ali", "sifre1");
        uyariyiOnayla("Kullanıcı adı veya şifre hatalı.");
        girisYap("ali", "yeni22");
    }

    @Test
    public void aPasswordUpdateThatFailsKeepsTheCurrentPassword() {
        SifreGuncelle sifre = sifreSayfasi();
        // With the server stopped the request fails, and the page must show an alert titled Failed
        // instead of finishing.
        server.stop();
        yaz(sifre, R.id.txtMevcutSifre, "sifre1");
        yaz(sifre, R.id.txtYeniSifre, "yeni22");
        yaz(sifre, R.id.txtYeniSifreTekrar, "yeni22");
        tikla(sifre, "Kaydet");
        // The alert comes only after the request ends, so the check is handed to bekle rather than
        // made at once.
        bekle(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Failed".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        assertFalse(sifre.isFinishing());
        assertEquals("sifre1", ModelList.currentUser.pwd);
    }

    @Test
    public void thePasswordPageNeedsTheCurrentPasswordAndMatchingNewOnes() {
        SifreGuncelle sifre = sifreSayfasi();
        assertEquals("Şifre Güncelle", sifre.txtHeader.getText().toString());
        // A wrong current password is refused first, even though both new fields match.
        yaz(sifre, R.id.txtMevcutSifre, "sifre2");
        yaz(sifre, R.id.txtYeniSifre, "yeni22");
        yaz(sifre, R.id.txtYeniSifreTekrar, "yeni22");
        tikla(sifre, "Kaydet");
        uyariyiOnayla("Your current password is wrong. Please control your password and try again.");

        // With the current password right, a repeat that differs from txtYeniSifre, which still
        // holds yeni22 from above, is refused.
        yaz(sifre, R.id.txtMevcutSifre, "sifre1");
        yaz(sifre, R.id.txtYeniSifreTekrar, "yeni23");
        tikla(sifre, "Kaydet");
        uyariyiOnayla("Your new passwords does not match. Please control passwords and try again.");
        assertFalse(sifre.isFinishing());
        assertEquals("sifre1", ModelList.currentUser.pwd);
        menuyuDene(sifre);
    }
}
