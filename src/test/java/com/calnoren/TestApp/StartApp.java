package com.calnoren.TestApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as Android does, from its launcher activity, against the stand-in API server,
 * and prints the screen it reaches and the texts on it. Run by `mvn test -Dtest=StartApp`.
 */
public class StartApp extends Uygulama {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts its next screen only after setup has returned, so the looper runs
        // until an intent is waiting.
        bekle(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent, so whichever screen the splash chose is built, with
        // that intent and its extras.
        Activity ekran = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();

        System.out.println("Screen: " + ekran.getClass().getSimpleName());
        yazdir(ekran.getWindow().getDecorView());
    }

    /**
     * Walks the views depth first. A TextView with no text prints its hint in brackets, and
     * "[null]" when it has no hint either.
     */
    static void yazdir(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) yazdir(((ViewGroup) view).getChildAt(i));
        }
    }
}
