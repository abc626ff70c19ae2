/*
 * Shows the completion screen after a test: it plays the raw video "test" plus the test id on a
 * TextureView and prepares an interstitial ad unless a purchase flag is stored. onCreate reads the
 * test id and purchase state. onResume either resumes a paused video or registers the texture
 * listener. When a surface becomes available, onSurfaceTextureAvailable builds a player, stretches
 * the view and prepares the player asynchronously, with listeners handling preparation and
 * completion.
 */
package com.bribenor.spellingmammals;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.d_2;

import java.io.IOException;

public class TestComplete extends android.support.v7.app.m implements TextureView.SurfaceTextureListener {

    private static final String TAG = TestComplete.class.getCanonicalName();
    /**
     * Static, so the value is shared by all instances and reset by each onCreate.
     */
    private static int testId;

    boolean adRequested = false;
    com.google.android.gms.ads.h interstitialAd;
    /**
     * Loaded from "pref_purchased"; when true, no ad object is created and interstitialAd stays
     * null.
     */
    boolean purchased;

    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    private TextureView textureView;
    private Context appContext;
    MediaPlayer videoPlayer;
    private SharedPreferences preferences;

    /**
     * Registering the listener lets surface availability trigger player creation.
     */
    private void bindTextureView() {
        textureView = findViewById(R.id.textureView);
        textureView.setSurfaceTextureListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (r() != null)
            r().i();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_complete);

        // Defaults to 1 when the intent has no id, which selects raw resource test1.
        testId = getIntent().getIntExtra("testId", 1);
        appContext = getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);

        // Must follow the preferences assignment above, since it reads from that field.
        loadPurchaseState();

        if (!purchased) {
            interstitialAd = new com.google.android.gms.ads.h(this);
            interstitialAd.a(adUnitId);
            d_2.a_2 adBuilder = new d_2.a_2();
            adBuilder.b(true);
            adBuilder.b(8);
            d_2 ad = adBuilder.a();
            interstitialAd.a(ad);
            interstitialAd.a(new InterstitialAdListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The player is stopped and released when the activity is destroyed.
        if(videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.reset();
            videoPlayer.release();
            videoPlayer = null;
        }

        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pausing keeps the position, which onResume uses to decide whether to resume.
        if (videoPlayer != null)
            videoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        // A player that is idle and past position 1 ms resumes where it stopped; otherwise the
        // texture view is bound so an available surface builds a new player.
        if (videoPlayer != null && !videoPlayer.isPlaying()
                && videoPlayer.getCurrentPosition() > 1)
            videoPlayer.start();
        else
            bindTextureView();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        // The video is picked by test id, e.g. test 3 plays raw resource test3.
        int testCompleteVideoId = getResources().getIdentifier("test" + testId , "raw", getPackageName());
        try {
            AssetFileDescriptor fd = getResources().openRawResourceFd(testCompleteVideoId);
            // A surface that comes back replaces the player, so the old one is released first.
            if (videoPlayer != null)
                videoPlayer.release();
            videoPlayer = new MediaPlayer();
            // Raw resources sit inside the package file, so the offset and length select the video
            // within it.
            videoPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            videoPlayer.setSurface(surface);
            videoPlayer.setLooping(false);
            videoPlayer.setVolume(0.5f, 0.5f);

            Matrix txform = new Matrix();
            // Stretches the video 2.5 times horizontally about the view's centre, e.g. a width of
            // 800 gives a pivot at x = 400.
            txform.setScale(2.5f, 1.0f, textureView.getWidth() / 2, textureView.getHeight() / 2);
            textureView.setTransform(txform);

            videoPlayer.prepareAsync();
            videoPlayer.setOnPreparedListener(new VideoPreparedListener(this));
            videoPlayer.setOnCompletionListener(new VideoCompletionListener(this));

        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getMessage());
        } catch (SecurityException e) {
            Log.d(TAG, e.getMessage());
        } catch (IllegalStateException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the framework it may release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) { }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) { }

    protected void loadPurchaseState() {
        // Defaults to false, so ads are set up until a purchase is recorded.
        purchased = preferences.getBoolean("pref_purchased", false);
    }
}
