// Stand-in for the support library's ActionBar, which no reachable registry serves: hands each
// call on to the framework's own ActionBar. Called members only.
package android.support.v7.app;

import android.view.View;

public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        actionBar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        actionBar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setDisplayOptions(int options) {
        actionBar.setDisplayOptions(options);
    }

    public void setCustomView(View view, LayoutParams layoutParams) {
        actionBar.setCustomView(view, layoutParams);
    }

    /**
     * The support library's LayoutParams extends ViewGroup.MarginLayoutParams; this one extends
     * the framework's ActionBar.LayoutParams instead, so it can go straight to the framework's
     * setCustomView.
     */
    public static class LayoutParams extends android.app.ActionBar.LayoutParams {
        public LayoutParams(int width, int height, int gravity) {
            super(width, height, gravity);
        }
    }
}
