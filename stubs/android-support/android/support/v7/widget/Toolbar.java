// Stand-in for the support library's Toolbar, which no reachable registry serves: the
// framework's own Toolbar under the support name, so layouts and activities can use it.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
