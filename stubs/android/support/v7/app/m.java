// Stand-in for the app-compat library's activity base: a plain android.app.Activity whose r()
// hands out the window's own action bar.
package android.support.v7.app;

import android.app.Activity;

public class m extends Activity {

    /** The action bar, or null when the window has none (for example after FEATURE_NO_TITLE). */
    public ActionBar r() {
        return ActionBar.of(getActionBar());
    }
}
