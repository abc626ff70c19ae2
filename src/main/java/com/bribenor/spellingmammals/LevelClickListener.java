/*
 * Opens TestActivity for one test item, passing the language code and the item's id, syllable
 * count, score, status and category as intent extras.
 */
package com.bribenor.spellingmammals;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class LevelClickListener implements View.OnClickListener {
    final TestListActivity activity;
    final com.bribenor.spellingmammals.tests.Test item;

    LevelClickListener(TestListActivity activity, com.bribenor.spellingmammals.tests.Test item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Log.d("Info", "testId=" + item.getId());
        Intent i = new Intent(activity.getApplicationContext(), TestActivity.class);
        i.putExtra("language", activity.languageCode);
        i.putExtra("testId", item.getId());
        // The syllable count travels under the key "fakeSyllsNo", the same name DifficultyListener
        // uses for its stored preference.
        i.putExtra("fakeSyllsNo", item.getSyllableCount());
        i.putExtra("score", item.getScore());
        // Status is sent as its toString() text, so the receiving activity gets a String rather
        // than the status object.
        i.putExtra("status", item.getStatus().toString());
        i.putExtra("category", item.getCategory());
        Log.d("Info", "TestActivity is created");
        activity.startActivity(i);
    }
}
