package com.bribenor.spellingmammals;

import android.content.Intent;
import android.os.Bundle;

/**
 * The settings from res/xml/preferences.xml. Opened from a test, going back starts that test
 * again with the extras it was given.
 */
public class SettingsActivity extends DelegatingPreferenceActivity {

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onBackPressed() {
        // Only a settings screen opened from a test restarts it; from the launcher, back just
        // closes.
        if ("test".equals(getIntent().getStringExtra("returnActivity"))) {
            Intent intent = new Intent(getApplicationContext(), TestActivity.class);
            // Copies every extra, testId included, so the same test restarts and reads the new
            // settings.
            intent.putExtras(getIntent());
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
