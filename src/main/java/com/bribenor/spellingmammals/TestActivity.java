/*
 * Runs one spelling test: for each word it shows a picture card, builds one answer slot per letter
 * or sound, and lets the child drag choice buttons onto the active slot. onCreate reads the intent
 * and preferences and sizes the buttons from the screen width. It then calls startTest, which
 * leads to showCard and then renderSyllables, either directly or through a delayed runnable. In
 * onTouch, a drop on ACTION_UP is checked against the active letter; a correct one goes to
 * onSyllableCorrect, which advances the word and redraws the slots. The flags renderPending,
 * taskFinishing and taskAdvancing record which step is under way, and onResume reads them to
 * decide what to redo. Progress is written to preferences under "pref_t" plus the test id when the
 * activity stops.
 */
package com.bribenor.spellingmammals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.bribenor.spellingmammals.tests.Letter;
import com.bribenor.spellingmammals.tests.Test;
import com.bribenor.spellingmammals.tests.TestStatus;
import com.bribenor.spellingmammals.tests.Word;

/**
 * Acts as the touch listener for every choice button made in showFakeSyllables, so drag and drop
 * is handled in onTouch below.
 */
public class TestActivity extends android.support.v7.app.m implements View.OnTouchListener {

    // Project UI-related fields.
    ImageView cardImage;
    /**
     * Holds the answer slots; it is emptied and rebuilt on every renderSyllables call, and the
     * button at the active index is the drop target.
     */
    ViewGroup syllablesContainer;
    /**
     * Holds the draggable choice buttons; its width and height bound dragging in onTouch, and
     * renderSyllables trims it back to its first two children.
     */
    ViewGroup fakeSyllablesContainer;
    String currentWord;

    // This value is stored in application settings.
    int fakeSyllCount;

    /**
     * At most one syllable player is referenced; every place that creates a new one first stops,
     * resets and releases the old one.
     */
    MediaPlayer syllablePlayer;
    MediaPlayer backMusicPlayer;
    boolean backMusicEnabled;

    // Workflow-related fields.
    boolean paused;
    /**
     * Only the callback assigned here last can be cancelled in onPause; each new post overwrites
     * the reference.
     */
    Runnable pendingRunnable;

    Animation milkshakeAnim;
    Animation bounceAnim;
    float density;

    int screenHeight;
    int screenWidth;
    /**
     * Set in onCreate to screenWidth / 11.7, e.g. 1170 px gives 100 px; it is also the extra gap
     * width and the drop tolerance unit.
     */
    int syllWidth;
    /**
     * Five percent of syllWidth, e.g. 100 gives 5, used for all four margins of buttonParams.
     */
    int syllMargin;
    int syllFontSize;
    /**
     * One shared params object is reused by most slot buttons; renderSyllables builds a separate
     * copy when a slot needs a wider left margin.
     */
    LinearLayout.LayoutParams buttonParams;
    Context appContext;

    Test testSession;
    Word currentTask;

    /**
     * Index of the current word in testSession; it is loaded from preferences, then overridden by
     * saved instance state, then taken from the session in advanceTask.
     */
    int activeTaskId;
    int activeSyllId;
    /**
     * Drop target whose X/Y onTouch compares with the released button.
     */
    Button activeSyllButton;

    // Restrict active task to prevent jumping to unfinished tasks.
    int maxTaskIndex;

    ImageButton nextBtn;
    ImageButton homeBtn;
    ImageButton settingsBtn;

    // This boolean is intended to prevent repeating word sounds.
    boolean taskFinishing = false;
    /**
     * Cleared in showCard; when set, onResume calls advanceTask instead of redrawing.
     */
    boolean taskAdvancing = false;
    /**
     * True from showCard until renderSyllables finishes, so a resume in between redraws the card.
     */
    boolean renderPending = false;

    // Spelling by sounds ("s_" resources) instead of by letters ("l_" resources).
    boolean soundSpellingMode;

    // Used to execute UI tasks on UI thread.
    // Avoid running time-consuming or scheduled tasks via handler,
    // because it is running on UI thread, responsible for rendering.
    Handler uiHandler = new Handler();

    // Idle timer, restarted on each user interaction.
    long lastInteraction = 0l;
    /**
     * Ten seconds without interaction before idleRunnable runs; each interaction restarts the
     * countdown.
     */
    long idleTimeoutMs = 10000l;
    Runnable idleRunnable = new RefreshRunnable(this);
    @SuppressLint("HandlerLeak")
    Handler idleHandler = new UiHandler(this);

    private ImageButton nextCardBtn;
    private ImageButton prevCardBtn;

    // Offset between the touch point and the dragged button.
    float dragOffsetX;
    /**
     * Recorded on ACTION_DOWN as view position minus raw touch position, so ACTION_MOVE keeps the
     * grabbed point under the finger.
     */
    float dragOffsetY;

    /**
     * Shows the card's order number over the word count, e.g. "3/10".
     */
    private TextView cardsLeftText;
    /**
     * Read from the intent in onCreate before loadPreferences, because the preference key "pref_t"
     * + testId depends on it.
     */
    private int testId;
    private String category;

    /**
     * Either ends the test or shows the session's current word; the end is reached only when the
     * test is passed and the index is at the last word.
     */
    final void advanceTask() {

        // With 10 words, a passed test at index 9 goes to the completion screen; an unpassed test
        // at index 9 just shows its word again.
        if (testSession.isPassed() && activeTaskId >= testSession.getWordCount() - 1) {
            // Re-route to congratulations screen at the end of the category.
            activeTaskId = 0;

            Intent intent = new Intent(appContext, TestComplete.class);
            intent.putExtra("testId", testSession.getId());
            startActivity(intent);
            // Finishing removes this screen, so going back from the completion screen does not
            // return here.
            finish();
            return;
        }

        currentTask = testSession.getCurrentWord();
        activeTaskId = testSession.getCurrentIndex();

        // A word already spelled is reset, so revisiting it starts from its first letter.
        if (currentTask.isDone())
            currentTask.renew();

        // Change task and fade-in card.
        showCard(currentTask);
    }

    // Draws the word on the screen via syllable buttons.
    final void renderSyllables() {
        syllablesContainer.removeAllViews();

        // When there are more than fakeSyllCount + 1 choice buttons, all but the first two are
        // removed, e.g. with fakeSyllCount 4 and 6 children, 4 are removed.
        if (fakeSyllablesContainer.getChildCount() > fakeSyllCount + 1)
            fakeSyllablesContainer.removeViews(2, fakeSyllablesContainer.getChildCount() - 2);

        // Letters are loaded on demand the first time a word is drawn.
        if (currentTask.getLetters() == null || currentTask.getLetters().length == 0) {
            currentTask.loadLetters();
        }

        // When loading still leaves no letters nothing is drawn.
        if (currentTask == null || currentTask.getLetters() == null || currentTask.getLetters().length <= 0) {
            return;
        }

        for (int i = 0; i < currentTask.getLetters().length; i++) {
            Letter letter = currentTask.getLetters()[i];

            // A null entry gets no button; it marks a gap between parts of the word.
            if (letter != null) {
                String syllableText = currentTask.getLetters()[i].getSymbol();
                Button syllableBtn = new Button(this);
                LinearLayout.LayoutParams params = buttonParams;

                // From index 3 on, a slot right after a null entry gets a copy of the params with
                // leftMargin equal to syllWidth, e.g. in [c,a,t,null,d,o,g] the slot at index 4 is
                // pushed right by one slot width.
                if (i > 2 && currentTask.getLetters()[i - 1]==null) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.width = buttonParams.width;
                    params.height = buttonParams.height;
                    params.rightMargin = buttonParams.rightMargin;
                    params.topMargin = buttonParams.topMargin;
                    params.bottomMargin = buttonParams.bottomMargin;
                    params.leftMargin = syllWidth;
                }
                syllableBtn.setLayoutParams(params);
                syllableBtn.setBackgroundResource(R.drawable.default_btn);
                syllableBtn.setPadding(0,0,0,0);
                syllableBtn.setTextSize(syllFontSize);

                // Solved letters show in upper case; with fakeSyllCount exactly 4 unsolved letters
                // are shown in gray as a hint, and otherwise they stay blank.
                if (letter.isSolved()) {
                    syllableBtn.setText(syllableText.toUpperCase());
                } else if (fakeSyllCount == 4) {
                    syllableBtn.setText(syllableText.toUpperCase());
                    syllableBtn.setTextColor(Color.GRAY);
                }

                syllablesContainer.addView(syllableBtn);
                syllableBtn.setOnClickListener(new ChoiceClickListener(this));

                // The letter at the word's current index becomes the active slot and gets a
                // delayed step after 600 ms; later slots get the pressed background.
                if (i == currentTask.getLetterIndex()) {
                    activeSyllId = i;
                    activeSyllButton = syllableBtn;

                    pendingRunnable = new ShowItemRunnable(this, i);
                    uiHandler.postDelayed(pendingRunnable, 600);
                } else if (i > currentTask.getLetterIndex()) {
                    syllableBtn.setBackgroundResource(R.drawable.default_btn_pr);
                }
            }
        }

        // A finished word sets taskFinishing, which also mutes the letter sounds in
        // animateActiveSyll and onTouch, then posts the finishing step after 1200 ms.
        if (currentTask.isDone()) {
            taskFinishing = true;
            pendingRunnable = new PlayRandomGoodSoundTask(this);
            uiHandler.postDelayed(pendingRunnable, 1200);
        }

        renderPending = false;
    }

    private void rerenderSyllables() {
        renderSyllables();
    }

    // Schedules a reveal step per syllable and a final layout step.
    final void animateSyllables() {

        // Index 0 counts reveal steps from -1, so the first non-null letter is step 0; the array
        // is passed to each reveal runnable.
        int[] revealCounter = {-1, 0};

        if (fakeSyllCount < 7) {
            // Reads the letters without a null check, so they must already be loaded by
            // renderSyllables.
            for (int i = 0; i < currentTask.getLetters().length; i++) {
                if (currentTask.getLetters()[i] != null) {
                    revealCounter[0] = revealCounter[0] + 1;

                    pendingRunnable = new AnimateRevealRunnable(this, i, revealCounter);
                    // The delay grows by 1700 ms per visible letter: 1700, 3400, 5100 ms for a
                    // three-letter word.
                    uiHandler.postDelayed(pendingRunnable, (revealCounter[0] + 1) * 1700);
                }
            }
        }

        pendingRunnable = new LayoutAnimationRunnable(this);
        if (fakeSyllCount < 7) {
            // The layout step follows the last reveal, e.g. 3 letters leave the counter at 2,
            // giving (2 + 2) * 1800 = 7200 ms after the reveal at 5100 ms.
            uiHandler.postDelayed(pendingRunnable, (revealCounter[0] + 2) * 1800);
        } else {
            // With fakeSyllCount 7 or more there are no reveal steps, and the layout step runs
            // after 1600 ms.
            uiHandler.postDelayed(pendingRunnable, 1600);
        }
    }

    private void startTest(int testId, String category, int fakeSyllCount, TestStatus status, int wordsCountPerTest, int activeTask) {
        this.testSession = new Test(testId, category, fakeSyllCount, status, wordsCountPerTest, appContext, activeTask);
        testSession.loadWords();

        // With no words, nothing is shown and currentTask stays unset.
        if (testSession.getWords() == null || testSession.getWords().size() <= 0)
            return;

        currentTask = testSession.getCurrentWord();
        // An unpassed test limits forward navigation to the saved index, e.g. resuming at 3 lets
        // the child go back but not past 3; a passed test allows every word.
        maxTaskIndex = testSession.isPassed() ? testSession.getWordCount() - 1: activeTask;

        showCard(currentTask);
    }

    void showCard(Word word) {
        // renderPending is set first so a pause before drawing finishes makes onResume show the
        // card again.
        renderPending = true;
        taskAdvancing = false;

        // Prev/next buttons state
        if (activeTaskId > 0)
            prevCardBtn.setVisibility(View.VISIBLE);
        else
            prevCardBtn.setVisibility(View.INVISIBLE);

        // The next button appears only while the current index is below the furthest allowed index
        // and that index is within the word count.
        if (activeTaskId < maxTaskIndex && maxTaskIndex < testSession.getWordCount())
            nextCardBtn.setVisibility(View.VISIBLE);
        else
            nextCardBtn.setVisibility(View.INVISIBLE);

        // Reads currentTask and not the word argument, so callers must set currentTask before
        // calling.
        cardsLeftText.setText(currentTask.getCard().orderNo + "/" + testSession.getWordCount());
        
        // Card art is looked up by name, e.g. a card named "cat" needs drawable img_cat.
        String resourceName = String.format("img_%s", currentTask.getCard().name);
        
        // Change current card art and UI state.
        int imageResource = getResources().getIdentifier(resourceName, "drawable", getPackageName());

        // With no matching drawable, the method stops here: renderPending stays true and the old
        // slots are not cleared.
        if (imageResource == 0)
            return;

        cardImage.setImageResource(imageResource);
        cardImage.setOnClickListener(new CardClickListener(this));
        syllablesContainer.removeAllViews();

        // With fewer than 7 fake syllables, a feedback sound step is posted after 500 ms;
        // otherwise the slots are drawn at once.
        if (fakeSyllCount < 7) {
            pendingRunnable = new PlayFeedbackSoundTask(this);
            uiHandler.postDelayed(pendingRunnable, 500);
        } else {
            renderSyllables();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    void showFakeSyllables(String[] sylls, LinearLayout.LayoutParams params) {
        // Each choice becomes a button placed at one third of the screen width and one quarter of
        // its height, with this activity as its touch listener.
        if (sylls != null && sylls.length > 0) {
            for (int i = 0; i < sylls.length; i++) {
                Button syllableBtn = new Button(this);
                syllableBtn.setTextSize(syllFontSize);
                syllableBtn.setText(sylls[i]);
                syllableBtn.setX(screenWidth / 3);
                syllableBtn.setY(screenHeight / 4);
                syllableBtn.setLayoutParams(params);
                syllableBtn.setBackgroundResource(R.drawable.default_btn);
                syllableBtn.setPadding(0, 0, 0, 0);

                syllableBtn.setOnTouchListener(this);
                syllableBtn.performClick();
                fakeSyllablesContainer.addView(syllableBtn);
            }
        }

        // The layout listener is added after the buttons, even when there are none, so it observes
        // the container once they are laid out.
        ScatterButtonsLayoutListener listener = new ScatterButtonsLayoutListener(this);
        fakeSyllablesContainer.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    /**
     * Treats a and b as the top-left and bottom-right corners and returns true when that box lies
     * fully outside min..max, e.g. a=(0,500), b=(100,600) against max=(400,400) is out because 500
     * > 400.
     */
    boolean isOutOfBounds(Point a, Point b, Point min, Point max) {
        return a.y > max.y ||
                b.y < min.y ||
                b.x < min.x ||
                a.x > max.x;
    }

    /**
     * Shakes the active slot and, when fakeSyllCount is below 6, plays that letter's sound; any
     * exception is logged and reported instead of thrown.
     */
    final void animateActiveSyll() {
        try {
            // Nothing happens once the word is done or before any slot has become active.
            if (currentTask.isDone() || activeSyllButton == null)
                return;

            if (milkshakeAnim == null)
                milkshakeAnim = AnimationUtils.loadAnimation(this, R.anim.milkshake);

            activeSyllButton.startAnimation(milkshakeAnim);
            if (fakeSyllCount < 6) {
                // Sound mode picks "s_" plus the symbol, letter mode "l_", e.g. symbol "a" gives
                // s_a or l_a in raw resources.
                String soundName = soundSpellingMode ? String.format("s_%s", currentTask.getLetters()[activeSyllId].getSymbol()) : String.format("l_%s", currentTask.getLetters()[activeSyllId].getSymbol());
                int soundId = getResources().getIdentifier(soundName, "raw", getPackageName());

                // A missing sound resource, or a word in its finishing phase, skips playback but
                // keeps the shake.
                if (soundId != 0 && !taskFinishing) {

                    if (syllablePlayer != null)
                    {
                        if(syllablePlayer.isPlaying() || syllablePlayer.isLooping())
                            syllablePlayer.stop();
                        syllablePlayer.reset();
                        syllablePlayer.release();
                        syllablePlayer = null;
                    }

                    syllablePlayer = MediaPlayer.create(appContext, soundId);
                    syllablePlayer.start();

                    syllablePlayer.setOnCompletionListener(new ResetOnCompletionListener(this));
                }
            }
        } catch (Exception e) {
            String msg = "AnimateActiveSyll crashed with exception: ";
            Log.d("Error", msg + e.getMessage());
            Crashlytics.log(Log.ERROR, msg, e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Moves to the next letter; while letters remain, the redraw makes the next slot active.
     */
    private void onSyllableCorrect() {
        currentTask.advance();

        // Finished word syllables. move to the next..
        if (!currentTask.isDone()) {
            renderSyllables();

        } else
        {
            // The session records the finished word before the redraw, which then sees the word as
            // done and schedules the finishing step.
            testSession.completeWord();

            rerenderSyllables();
        }
    }

    // Resets a font scale above 1 back to 1.
    public void scaleFontIfTooBig(Configuration configuration) {
        // A font scale of, e.g., 1.3 is reset to 1 so that scaledDensity equals density and slot
        // text fits the fixed-width buttons.
        if (configuration.fontScale > 1) {
            Log.d("Warning", "fontScale=" + configuration.fontScale);
            Log.d("Warning", "font too big. scale down...");
            configuration.fontScale = 1f;
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

            // The fontScale field is already set to 1 here even if no display is available and the
            // update is skipped.
            if(wm == null || wm.getDefaultDisplay() == null)
                return;

            wm.getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if(r() != null)
            r().i();

        // Flags are applied before super.onCreate so the window starts fullscreen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        appContext = getApplicationContext();
        setContentView(R.layout.activity_test);

        // Assign panels
        cardImage = findViewById(R.id.cardImage);
        syllablesContainer = findViewById(R.id.syllables);
        fakeSyllablesContainer = findViewById(R.id.fakeSyllables);
        cardsLeftText = findViewById(R.id.cardsLeft);

        nextCardBtn = findViewById(R.id.nextCardBtn);
        nextCardBtn.setOnClickListener(new NextClickListener(this));

        prevCardBtn = findViewById(R.id.prevCardBtn);
        prevCardBtn.setOnClickListener(new PreviousClickListener(this));

        // Compute syllables font size
        density = Resources.getSystem().getDisplayMetrics().density;
        // Converts the dimension from pixels using the system density, e.g. 48 px at density 2
        // gives size 24.
        syllFontSize = (int) (getResources().getDimension(R.dimen.sylls_font_size) / density);

        // Starting the test.
        Intent intent = getIntent();
        testId = intent.getIntExtra("testId", 1);
        // The intent must carry a "status" string naming a TestStatus constant; valueOf throws
        // otherwise.
        TestStatus status = TestStatus.valueOf(intent.getStringExtra("status"));
        category =  intent.getStringExtra("category");

        // Sets activeTaskId from saved progress; a saved instance state below can still override
        // it.
        loadPreferences();

        milkshakeAnim = AnimationUtils.loadAnimation(this, R.anim.milkshake);
        bounceAnim = AnimationUtils.loadAnimation(this, R.anim.bounce);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        syllWidth = (int)(screenWidth / 11.7);

        syllMargin = (int)(syllWidth * 0.05);
        buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.width = syllWidth;
        buttonParams.height = (int)(getResources().getDimension(R.dimen.act_btn_size));
        buttonParams.setMargins(syllMargin, syllMargin, syllMargin, syllMargin);

        // Initialize buttons
        nextBtn = findViewById(R.id.nextBtn);
        RelativeLayout.LayoutParams nextBtnParams = (RelativeLayout.LayoutParams) nextBtn.getLayoutParams();
        // The next button is a square one quarter of the screen width, e.g. 270 px on a 1080 px
        // screen.
        nextBtnParams.height = screenWidth / 4;
        nextBtnParams.width = screenWidth / 4;
        nextBtn.setLayoutParams(nextBtnParams);
        nextBtn.setOnClickListener(new StartClickListener(this));

        homeBtn = findViewById(R.id.homeBtn);
        homeBtn.setOnClickListener(new ExitClickListener(this));

        settingsBtn = findViewById(R.id.settigsBtn);
        settingsBtn.setOnClickListener(new OpenSettingsClickListener(this));

        // If there is no "background" raw resource, this unprepared player is kept as is.
        backMusicPlayer = new MediaPlayer();
        int soundId = getResources().getIdentifier("background", "raw", getPackageName());

        if (soundId != 0)
        {
            if (backMusicPlayer != null)
            {
                if(backMusicPlayer.isPlaying() || backMusicPlayer.isLooping())
                    backMusicPlayer.stop();
                backMusicPlayer.reset();
                backMusicPlayer.release();
                backMusicPlayer = null;
            }

            backMusicPlayer = MediaPlayer.create(appContext, soundId);
            // Looping keeps the music running until the activity pauses or is destroyed.
            backMusicPlayer.setLooping(true);
            backMusicPlayer.setOnCompletionListener(new ScheduleIdleCompletionListener(this));
        }

        if (savedInstanceState != null)
        {
            // Restored values take precedence over the progress read from preferences.
            activeTaskId = savedInstanceState.getInt("ActiveTaskId");
            activeSyllId = savedInstanceState.getInt("ActiveSyllId");
            taskFinishing = savedInstanceState.getBoolean("TaskFinishing");
        }

        // Passes ten times the preference as the third argument and the preference itself as the
        // word count per test, e.g. 4 gives 40 and 4.
        startTest(testId, category, fakeSyllCount * 10, status, fakeSyllCount, activeTaskId);
    }

    @Override
    public void onDestroy(){
        // Both players are released so no native media resources outlive the activity.
        super.onDestroy();
        if (syllablePlayer != null)
        {
            if(syllablePlayer.isPlaying() || syllablePlayer.isLooping())
                syllablePlayer.stop();
            syllablePlayer.reset();
            syllablePlayer.release();
            syllablePlayer = null;
        }

        if (backMusicPlayer != null)
        {
            if(backMusicPlayer.isPlaying() || backMusicPlayer.isLooping())
                backMusicPlayer.stop();
            backMusicPlayer.reset();
            backMusicPlayer.release();
            backMusicPlayer = null;
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Read by onResume to tell a return from pause apart from the first resume after onCreate.
        paused = true;

        if (backMusicPlayer != null) {
            if(backMusicPlayer.isPlaying() )
                backMusicPlayer.pause();
        }

        if (syllablePlayer != null) {
            if(syllablePlayer.isPlaying())
                syllablePlayer.pause();
        }

        // Only the most recently posted step is removed; onResume later restarts the interrupted
        // step from the flags.
        if (uiHandler!=null)
            uiHandler.removeCallbacks(pendingRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Immersive flags are reapplied on every resume because the system can clear them while
        // the activity is in the background.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        scaleFontIfTooBig(getResources().getConfiguration());

        boolean resumedFromPause = paused;
        paused = false;

        // The idle countdown restarts on every resume, matching onStop, which cancels it.
        resetIdleTimer();

        if (backMusicPlayer != null) {
            boolean playing = backMusicPlayer.isPlaying();

            // Music starts only when enabled and not already playing; a failure to start is logged
            // and reported, not thrown.
            if (!playing && backMusicEnabled) {
                try {
                    backMusicPlayer.start();
                } catch (Exception ex) {
                    String msg = "Can't start backPlayer: ";
                    Log.d("Error", msg + ex.getMessage());
                    Crashlytics.log(Log.ERROR, msg, ex.getMessage());
                    Crashlytics.logException(ex);
                }
            }
        }
        
        // Resume goes back to the step that was interrupted: drawing the card, the closing
        // animation, moving to the next task, or else repeating the active syllable. A card that
        // onCreate has just shown is still being drawn, so it is shown again only after a pause.
        if (renderPending) {
            if (resumedFromPause)
                showCard(currentTask);
        } else if (taskFinishing)
            animateSyllables();
        else if (taskAdvancing)
            advanceTask();
        else {
            // The active syllable is replayed only when a syllable player exists and is idle, so
            // before the first sound nothing replays.
            if (syllablePlayer != null)
            {
                if(!syllablePlayer.isPlaying()){
                    try {
                        animateActiveSyll();
                    } catch (Exception ex) {
                        String msg = "Can't start mPlayer: ";
                        Log.d("Error", msg + ex.getMessage());
                        Crashlytics.log(Log.ERROR, "AnimateActiveSyll crashed with exception: ", ex.getMessage());
                        Crashlytics.logException(ex);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves the word index, active slot and finishing flag so onCreate can restore them after
        // recreation.
        savedInstanceState.putInt("ActiveTaskId", activeTaskId);
        savedInstanceState.putInt("ActiveSyllId", activeSyllId);
        savedInstanceState.putBoolean("TaskFinishing", taskFinishing);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Progress is written on every stop, so leaving mid-test keeps the furthest word reached.
        savePreferences();
        // Cancelling the idle timer stops idleRunnable from firing while the screen is not
        // visible.
        stopIdleTimer();

        if (syllablePlayer != null)
        {
            if(syllablePlayer.isPlaying())
                syllablePlayer.pause();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A null view is consumed without action.
        if (view == null)
            return true;
        
        ViewPropertyAnimator animator;
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:

                float x = motionEvent.getRawX() + dragOffsetX;
                float y = motionEvent.getRawY() + dragOffsetY;

                // Keeps the button inside the container, e.g. with width 1000 and button width
                // 100, x stays within 0..900.
                if (x < 0)
                    x = 0;
                else if (x > fakeSyllablesContainer.getWidth() - view.getWidth())
                    x = fakeSyllablesContainer.getWidth() - view.getWidth();

                if (y < 0)
                    y = 0;
                else if (y > fakeSyllablesContainer.getHeight() - view.getHeight())
                    y = fakeSyllablesContainer.getHeight() - view.getHeight();
                
                animator = view.animate()
                        .x(x)
                        .y(y);
                // Zero duration moves the button at once, following the finger.
                animator.setDuration(0).start();

                break;
            case MotionEvent.ACTION_DOWN:

                // Brought to front so the dragged button draws above the other choices.
                view.bringToFront();

                int soundId;

                // The sound name comes from the button text in lower case, e.g. "A" gives s_a or
                // l_a.
                String soundFileName = soundSpellingMode ?
                        String.format("s_%s", String.valueOf(((Button) view).getText()).toLowerCase()) :
                        String.format("l_%s", String.valueOf(((Button) view).getText()).toLowerCase());

                soundId = getResources().getIdentifier(soundFileName, "raw", getPackageName());

                // Sound failures are logged and reported, and dragging still proceeds.
                if (soundId != 0 && !taskFinishing) {

                    try {
                        if (syllablePlayer != null)
                        {
                            if(syllablePlayer.isPlaying() || syllablePlayer.isLooping())
                                syllablePlayer.stop();
                            syllablePlayer.reset();
                            syllablePlayer.release();
                            syllablePlayer = null;
                        }

                        syllablePlayer = MediaPlayer.create(appContext, soundId);
                        syllablePlayer.start();

                        syllablePlayer.setOnCompletionListener(new ResetOnCompletionListener(this));
                    } catch (Exception ex) {
                        Log.d("Error", "Can't start mPlayer: " + ex.getMessage());
                        Crashlytics.log(Log.ERROR, "Can't start mPlayer for sound: " + String.valueOf((((Button) view).getText())).toLowerCase() + " with soundId = " + soundId, ex.getMessage());
                        Crashlytics.logException(new RuntimeException("Can't start mPlayer for sound: " + String.valueOf((((Button) view).getText())).toLowerCase() + " with soundId = " + soundId + " with message " + ex.getMessage()) );
                    }
                }
                dragOffsetX = view.getX() - motionEvent.getRawX();
                dragOffsetY = view.getY() - motionEvent.getRawY();

                break;

            case MotionEvent.ACTION_UP:
                // Calling performClick on release keeps the touch listener consistent with click
                // accessibility handling.
                view.performClick();
                Letter activeLetter = currentTask.getCurrentLetter();

                // With no current letter, the release is consumed and the button stays where it
                // was dropped.
                if (activeLetter == null)
                    return true;

                animator = null;
                int duration = 1000;

                // Compares the active letter's upper-case symbol with the button text exactly, so
                // the choice text must be in upper case to match.
                if (activeLetter.getSymbol().toUpperCase().contentEquals(((Button)view).getText())) {

                    // A drop counts when it is within half a slot width on both axes, e.g. with
                    // syllWidth 100, offsets of 40 and 30 are accepted.
                    boolean closeY = Math.abs(activeSyllButton.getY() - view.getY()) < syllWidth / 2;
                    boolean closeX = Math.abs(activeSyllButton.getX() - view.getX()) < syllWidth / 2;

                    if (closeX && closeY) {
                        onSyllableCorrect();
                        return true;
                    }

                    // A right letter dropped on the slot row but more than syllWidth - 20 to the
                    // side slides to y equal to its height; any other near-miss is left where it
                    // is.
                    if (Math.abs(activeSyllButton.getY() - view.getY()) < view.getHeight()
                            && Math.abs(activeSyllButton.getX() - view.getX()) > syllWidth - 20)
                        animator = view.animate().y(view.getHeight());
                    else
                        return true;

                } else {
                    // A wrong letter dropped near the slot row is pushed to y equal to its height
                    // plus the bottom margin; one released elsewhere stays put.
                    if (Math.abs(activeSyllButton.getY() - view.getY()) < view.getHeight() + buttonParams.bottomMargin)
                        animator = view.animate().y(view.getHeight() + buttonParams.bottomMargin);
                    else
                        return true;
                }
                if (animator != null)
                    animator.setDuration(duration).start();
                break;

            default:
                // Other actions are not consumed, so the view can handle them.
                return false;
        }
        return true;
    }

    @Override
    public void onUserInteraction() {
        // Any touch or key on the activity restarts the idle countdown.
        resetIdleTimer();
    }

    protected void loadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Progress is stored per test under "pref_t" plus the test id, with 0 when none is saved.
        activeTaskId = preferences.getInt("pref_t" + testId, 0);
        backMusicEnabled = preferences.getBoolean("pref_backmusic", true);

        // The count is stored as a string, default "4"; a non-numeric value makes parseInt throw.
        fakeSyllCount = Integer.parseInt(preferences.getString("pref_fakeSyllsNo", "4"));
        // Only the text "true" (any case) selects sound mode; any other value selects letter mode.
        soundSpellingMode = Boolean.parseBoolean(preferences.getString("pref_spellingMethod", "true"));
    }

    void resetIdleTimer() {
        // Removing before posting keeps at most one idle callback pending.
        idleHandler.removeCallbacks(idleRunnable);
        idleHandler.postDelayed(idleRunnable, idleTimeoutMs);
    }

    protected void savePreferences() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

        // A passed test saves the current index; an unpassed one saves maxTaskIndex, the furthest
        // word allowed.
        int taskId = testSession.isPassed() ?  activeTaskId : maxTaskIndex;
        editor.putInt("pref_t" + testId, taskId);
        // commit writes synchronously before onStop returns.
        editor.commit();
    }

    void stopIdleTimer() {
        idleHandler.removeCallbacks(idleRunnable);
    }
}
