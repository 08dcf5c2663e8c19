/*
 * Plays a video picked at random from a string array inside an embedded YouTubeFragment, with a
 * close button. Each resume picks a new id, stores it in the static videoId and puts a fresh
 * fragment into the container. onPause pauses the player and marks the fragment paused. onStop
 * releases the fragment. Configuration changes toggle the player's fullscreen, but only while it
 * is not paused, and hide the close button in landscape. When the player reports ready, the
 * fragment's video is cued.
 */
package com.fennenex.cifraclubpatrocine.Activities;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import java.util.Random;

import unnamed.PatrocineResources;
import unnamed.VideoPlayer;
import unnamed.YouTubeFragment;

public class BannerPatrocineUnderstand extends BaseActivity implements VideoPlayer.Listener, YouTubeFragment.Callback {

    private BannerPatrocineUnderstand activity;

    /**
     * Overwritten on every onResume with the newly drawn id.
     */
    public static String videoId;
    public static Boolean isShown = false;

    private View closeButton;
    private YouTubeFragment youtubeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
        // Run the super method
        super.onCreate(savedInstanceState);

        // Set the layout
        this.setContentView(PatrocineResources.layout.banner_patrocine_understand);

        boolean isLandscape = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Find the buttons
        closeButton = this.findViewById(PatrocineResources.id.understand_close);
        // Matches the orientation at creation; onConfigurationChanged keeps it in step afterwards.
        closeButton.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();


        // isInMultiWindowMode exists only from Android N, so the SDK test short-circuits before it
        // is called on older versions; in multi-window mode the window flags are left untouched.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !isInMultiWindowMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // From KitKat on only the stable-layout flag is set; Ice Cream Sandwich to
                    // Jelly Bean also force a non-fullscreen window; older versions set nothing.
                    this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }

        String[] videoIds = getResources().getStringArray(PatrocineResources.array.patrocine_video_id);
        Random rand = new Random();
        // nextInt(length) returns 0 to length-1, so with three ids the index is 0, 1 or 2; the
        // array must not be empty, because nextInt throws IllegalArgumentException for zero.
        videoId = videoIds[rand.nextInt(videoIds.length)];

        // A new fragment is built on every resume, so returning to the screen can show a different
        // video; this activity serves as both listener and callback.
        youtubeFragment = YouTubeFragment.newInstance(videoId, this, this, VideoPlayer.Style.DEFAULT);
        getSupportFragmentManager().a().a(PatrocineResources.id.youtube_understand_view,
                youtubeFragment,
                "youtube_understand_view").d();
    }

    @Override
    public void onPause() {
        if (youtubeFragment != null) {
            if (youtubeFragment.player != null) {
                youtubeFragment.player.pause();
            }
            // The paused flag is what onConfigurationChanged reads to skip the fullscreen toggle.
            youtubeFragment.paused = true;
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        // Releasing here is paired with onResume creating a new fragment, so a released fragment
        // is not reused.
        if (youtubeFragment != null)
            youtubeFragment.release();
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (youtubeFragment != null) {
            // A rotation while the player is missing or paused leaves fullscreen as it was; the
            // fragment's fullscreen field is kept equal to what was last applied.
            if (youtubeFragment.player != null && !youtubeFragment.paused) {
                youtubeFragment.player.setFullscreen(isLandscape);
                youtubeFragment.fullscreen = isLandscape;
            }
        }
        closeButton.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFullscreenChanged(boolean b) {
        // This view will handle all the fullscreen stuff (e.g. changing the yt video size) in the onConfigurationChanged()
        // on its own
    }

    @Override
    public final void onVideoReady() {
        // Cues the id stored in the fragment, which is the one passed to newInstance.
        youtubeFragment.player.cueVideo(youtubeFragment.videoId);
    }

}
