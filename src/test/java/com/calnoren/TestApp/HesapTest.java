/*
 * Covers the account screens end to end. Each test acts on the real pages through the Uygulama
 * helpers, then checks what the app keeps, ModelList.currentUser and the SqliteController row, and
 * which page opens next.
 */
package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import Controllers.SqliteController;

import Models.ModelList;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Sign up, log in and log out through their pages, against the stand-in API server.
 */
public class HesapTest extends Uygulama {

    @Test
    public void signingUpMakesAnAccountAndClosesThePage() {
        // kayitOl returns the sign-up page, which a successful sign-up leaves finishing.
        assertTrue(kayitOl("mehmet.k", "parola").isFinishing());
    }

    @Test
    public void signUpRefusesABadNameDifferentPasswordsAndATakenName() {
        // Takes the name zeynep first, so that the last attempt below runs into the taken-name
        // check.
        kayitOl("zeynep", "123456");
        // A fresh sign-up page, filled field by field, so that each attempt changes one thing from
        // the one before.
        SignUpActivity kayit = Robolectric.buildActivity(SignUpActivity.class).setup().get();

        yaz(kayit, R.id.txtUsername, "ze ynep");
        tikla(kayit, "Kayıt Ol");
        uyariyiOnayla("Kullanıcı Adınız sadece büyük harf, küçük harf ve rakam içerebilir.");

        yaz(kayit, R.id.txtUsername, "zeynep2");
        yaz(kayit, R.id.txtSifre, "abc");
        yaz(kayit, R.id.txtSifreYeniden, "abd");
        tikla(kayit, "Kayıt Ol");
        uyariyiOnayla("Girdiğiniz şifreler eşleşmiyor. Lütfen şifrelerinizi kontrol edip tekrar deneyiniz.");

        // The name goes back to zeynep and the repeat now matches, so the only thing left to
        // refuse is the taken name.
        yaz(kayit, R.id.txtUsername, "zeynep");
        yaz(kayit, R.id.txtSifreYeniden, "abc");
        tikla(kayit, "Kayıt Ol");
        uyariyiOnayla("Bu kullanıcı adı daha önce alınmış.");
        assertFalse(kayit.isFinishing());
    }

    @Test
    public void loggingInSavesTheContestantAndOpensTheTests() {
        kayitOl("ali", "sifre1");
        BeklemePageActivity sayfa = girisYap("ali", "sifre1");

        assertEquals("ali", ModelList.currentUser.username);
        // The id is the one the server gave, so any positive value passes.
        assertTrue(ModelList.currentUser.id > 0);
        assertEquals("ali", new SqliteController(sayfa).getAllPersons().get(0).username);
        assertEquals("sifre1", new SqliteController(sayfa).getAllPersons().get(0).pwd);
    }

    @Test
    public void logInRefusesAnEmptyFieldAndAWrongPassword() {
        kayitOl("ali", "sifre1");
        // girisDene stays on the login page, where the empty password gets its alert.
        LoginActivity giris = girisDene("ali", "");
        uyariyiOnayla("Password can not be empty.");

        yaz(giris, R.id.txtSifre, "yanlis");
        tikla(giris, "Giriş");
        uyariyiOnayla("Kullanıcı adı veya şifre hatalı.");
        // A refused login leaves nothing behind: no current user, no saved row (getAllPersons
        // returns null), and no next page.
        assertNull(ModelList.currentUser);
        assertNull(new SqliteController(giris).getAllPersons());
        assertNull(shadowOf(giris).getNextStartedActivity());
    }

    @Test
    public void loggingOutFromTheMenuForgetsTheContestant() {
        kayitOl("ali", "sifre1");
        BeklemePageActivity sayfa = girisYap("ali", "sifre1");

        // Taps the menu item R.id.cikis on the page opened by the login.
        shadowOf(sayfa).clickMenuItem(R.id.cikis);

        // The login page opens next, and both the in-memory contestant and the saved one are gone.
        sonraki(sayfa, LoginActivity.class);
        assertNull(ModelList.currentUser);
        assertNull(new SqliteController(sayfa).getAllPersons());
    }
}
