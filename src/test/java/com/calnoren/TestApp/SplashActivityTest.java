/*
 * Checks where the splash screen sends a contestant: to the login page with nothing saved, to the
 * tests page with the user restored after an earlier sign-up and login, and to the login page when
 * the re-login reply is the text "null".
 */
package com.calnoren.TestApp;

import static org.junit.Assert.assertEquals;

import Controllers.SqliteController;

import Models.ModelList;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends Uygulama {

    @Test
    public void withNothingSavedTheSplashEndsOnLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        bekleVeAc(splash, LoginActivity.class);
    }

    @Test
    public void aSavedContestantIsLoggedInAgainAndSeesTheTests() {
        kayitOl("ayse", "gizli1");
        girisYap("ayse", "gizli1");
        // Nulled so that the username check below can only pass if the splash itself restores the
        // user.
        ModelList.currentUser = null;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        bekleVeAc(splash, BeklemePageActivity.class);
        assertEquals("ayse", ModelList.currentUser.username);
        assertEquals("gizli1", new SqliteController(splash).getAllPersons().get(0).pwd);
    }

    @Test
    public void aNullReplyToTheLogInAgainGoesToTheLoginPage() {
        kayitOl("ayse", "gizli1");
        girisYap("ayse", "gizli1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.LoginFinish("null");
        sonraki(splash, LoginActivity.class);
    }
}
