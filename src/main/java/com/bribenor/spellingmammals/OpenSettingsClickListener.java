/*
 * Opens SettingsActivity on tap and finishes the test screen. It passes a returnActivity marker of
 * "test" along with the session's id, syllable count, score, status and category as intent extras.
 */
package com.bribenor.spellingmammals;

import android.content.Intent;
import android.view.View;

class OpenSettingsClickListener implements View.OnClickListener {
    final TestActivity activity;

    OpenSettingsClickListener(TestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent settingsActivityIntent = new Intent(this.activity.appContext, SettingsActivity.class);
        settingsActivityIntent.putExtra("returnActivity", "test");
        // The "language" extra carries the activity's currentWord field.
        settingsActivityIntent.putExtra("language", this.activity.currentWord);
        settingsActivityIntent.putExtra("testId", this.activity.testSession.getId());
        settingsActivityIntent.putExtra("fakeSyllsNo", this.activity.testSession.getSyllableCount());
        settingsActivityIntent.putExtra("score", this.activity.testSession.getScore());
        // Status is sent as its toString text, so the receiving activity gets a String.
        settingsActivityIntent.putExtra("status", this.activity.testSession.getStatus().toString());
        settingsActivityIntent.putExtra("category", this.activity.testSession.getCategory());
        this.activity.startActivity(settingsActivityIntent);
        // Because the test screen is finished here, the session state reaches the settings screen
        // only through these extras.
        this.activity.finish();
    }
}
