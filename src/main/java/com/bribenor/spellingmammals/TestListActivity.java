/*
 * Builds the launcher screen: one button per test from the shared TestDatabase, enabled only for
 * tests whose status is New or Passed, and a boom menu whose items each get a listener holding
 * this activity. onCreate reads the preferences and sets up the menu and billing, then shows at
 * most one dialog. That is the spelling-method picker when no pref_fakeSyllsNo is stored, or else
 * the feedback prompt once the score is above zero and the prompt mode is not Never. The listeners
 * and the billing callback reach back into the package-visible fields and into helpers such as
 * showLevels, removeAdView and saveFeedbackStatus. onResume rebuilds the levels and the score
 * label each time the screen comes back.
 */
package com.bribenor.spellingmammals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bribenor.spellingmammals.database.TestDatabase;
import com.bribenor.spellingmammals.tests.PromptMode;
import com.bribenor.spellingmammals.tests.Test;
import com.bribenor.spellingmammals.tests.TestStatus;
import com.nightonke.boommenu.BoomMenuButton;

import java.util.List;
import java.util.Locale;

/**
 * The launcher: one button per test, the boom menu, the banner, and the first-run and feedback
 * dialogs.
 */
public class TestListActivity extends android.support.v7.app.m {

    /**
     * Package-visible so code in this package, the tests included, can reach the menu.
     */
    BoomMenuButton boomMenu;
    Context appContext;
    Activity activity;
    SharedPreferences prefs;
    /**
     * Read from pref_feedbackStatus with Check as the default, and written back by
     * saveFeedbackStatus.
     */
    PromptMode feedbackStatus;
    String languageCode;

    /**
     * Web address of this app's store page; goToMarket falls back to it, and the share text ends
     * with it.
     */
    Uri storeUri;
    /**
     * The same publisher search twice: in the store app's market: scheme and as a web address.
     */
    Uri devPageUri;
    Uri marketUri;

    // Set by the billing callback once the service is initialised.
    boolean billingReady;
    /**
     * Built in onCreate with a BillingListener, whose onInitialised and onPurchased calls update
     * this activity.
     */
    b.b.a.a.a.d billingProcessor;

    /**
     * Found in onCreate; scoreButton is the last menu item, and its text is set on each resume.
     */
    private LinearLayout levelsContainer;
    private View adView;
    private Button scoreButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_list);

        appContext = getApplicationContext();
        activity = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        languageCode = Locale.getDefault().getLanguage();
        storeUri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        devPageUri = Uri.parse("market://search?q=pub:Bribenor");
        marketUri = Uri.parse("https://play.google.com/store/search?q=pub:Bribenor");
        // valueOf throws IllegalArgumentException when the stored string is not a PromptMode
        // constant name.
        feedbackStatus = PromptMode.valueOf(prefs.getString("pref_feedbackStatus", PromptMode.Check.name()));

        levelsContainer = findViewById(R.id.levels);
        adView = findViewById(R.id.adView);
        boomMenu = findViewById(R.id.boomMenu);
        // The order of addButton calls sets each item's index; the tests tap the items by index 0
        // to 5, so adding or moving one shifts those indices.
        boomMenu.addButton(getString(R.string.settings), new SettingsClickListener(this));
        boomMenu.addButton(getString(R.string.share), new ShareClickListener(this));
        boomMenu.addButton(getString(R.string.more_games), new MoreGamesClickListener(this));
        boomMenu.addButton(getString(R.string.rate), new FeedbackClickListener(this));
        boomMenu.addButton(getString(R.string.remove_ads), new BuyClickListener(this));
        // Empty here because onResume writes the score; a tap on it starts no activity.
        scoreButton = boomMenu.addButton("", new BoomMenuNoOpListener(this));

        billingProcessor = new b.b.a.a.a.d(appContext, new BillingListener(this));
        // A stored purchase drops the banner before any dialog shows.
        if (prefs.getBoolean("pref_purchased", false))
            removeAdView();

        // First run: the spelling method, then the number of letters.
        if (!prefs.contains("pref_fakeSyllsNo")) {
            // Not cancelable, so the user has to pick a method; the choice then leads on to the
            // letter-count dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.spelling_method)
                    .setItems(R.array.spelling_methods, new SpellingMethodListener(this))
                    .setCancelable(false)
                    .show();
        } else if (feedbackStatus != PromptMode.Never && prefs.getInt("pref_score", 0) > 0) {
            // With a positive score and a mode other than Never, this prompt shows on every launch
            // until an answer stores Never.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.feedback)
                    .setPositiveButton(R.string.ok, new OkListener(this))
                    .setNeutralButton(R.string.later, new LaterListener(this))
                    .setNegativeButton(R.string.do_not_ask, new DoNotAskListener(this))
                    .show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so a test passed in TestActivity shows as open when the user
        // comes back.
        showLevels();
        scoreButton.setText(getString(R.string.score, prefs.getInt("pref_score", 0)));
    }

    // A test that a pass or a purchase opened shows open here.
    void showLevels() {
        // Cleared first, so repeated calls from onResume and onPurchased do not stack duplicate
        // buttons.
        levelsContainer.removeAllViews();
        List<Test> tests = TestDatabase.getInstance(appContext).getAllTests();
        // A null list leaves the container empty.
        if (tests == null)
            return;

        for (Test test : tests) {
            Button levelBtn = new Button(this);
            levelBtn.setText(test.getCategory());
            // Any status other than New or Passed gives a disabled button with no listener; with
            // the seeded data, Pets is open and the other two are closed.
            boolean open = test.getStatus() == TestStatus.New || test.getStatus() == TestStatus.Passed;
            levelBtn.setEnabled(open);
            if (open)
                levelBtn.setOnClickListener(new LevelClickListener(this, test));
            levelsContainer.addView(levelBtn);
        }
    }

    /**
     * methodIndex carries the spelling-method choice into the letter-count listener.
     */
    void showDifficultyDialog(int methodIndex) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.letters_to_choose)
                .setItems(R.array.letter_counts, new DifficultyListener(this, methodIndex))
                .setCancelable(false)
                .show();
    }

    void showToast(String text) {
        Toast.makeText(appContext, text, Toast.LENGTH_LONG).show();
    }

    void removeAdView() {
        // The parent check makes a second call do nothing once the view is detached; after
        // removal, findViewById no longer finds the banner.
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
    }

    // Opens the app's page in the store app, or its web page when no app can.
    void goToMarket() {
        try {
            // The market: scheme needs an app that handles it; without one, startActivity throws
            // ActivityNotFoundException and the web storeUri opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, storeUri));
        }
    }

    void saveFeedbackStatus() {
        // commit writes synchronously, so a launch that follows reads the new mode.
        prefs.edit().putString("pref_feedbackStatus", feedbackStatus.name()).commit();
    }

    void addBmbLayoutListener() {
        // Registers a global layout listener, then asks for a layout pass so the listener gets a
        // callback.
        boomMenu.getViewTreeObserver().addOnGlobalLayoutListener(new BmbLayoutListener(this));
        boomMenu.requestLayout();
    }
}
