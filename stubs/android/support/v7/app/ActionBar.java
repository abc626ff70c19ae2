// Stand-in for the app-compat library's action bar: wraps the platform's own action bar.
package android.support.v7.app;

public class ActionBar {
    private final android.app.ActionBar bar;

    private ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    static ActionBar of(android.app.ActionBar bar) {
        return bar == null ? null : new ActionBar(bar);
    }

    /** Hides the bar. */
    public void i() {
        bar.hide();
    }
}
