/*
 * Plays one YouTube video, named by the "videoId" intent extra, in a full-screen window with the
 * system bars hidden. onCreate starts asynchronous player initialization with the shared API key.
 * If that call throws, an error dialog closes the screen and requestToken reports the message to
 * the server, which may return a replacement key. On success the player is stored, asked for
 * fullscreen and given the video unless its state was restored; a recoverable failure shows the
 * library's dialog with request code 1 so BasePlayerActivity retries. The fullscreen field mirrors
 * the player's reported state, and the click and checkbox handlers act on the stored player.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YouTubeFullPagePlayerActivity extends BasePlayerActivity
    implements YouTubePlayer.OnInitializedListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlaybackEventListener {

    /**
     * Chosen once when the class loads: before Gingerbread only fixed portrait exists, and later
     * releases use the sensor variant, which allows either portrait direction. It is applied when
     * the checkbox is checked.
     */
    private static final int fullscreenOrientation = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    private YouTubePlayerView  playerView;
    /**
     * Null until onInitializationSuccess; the click and checkbox handlers dereference it, so they
     * rely on initialization having succeeded.
     */
    private YouTubePlayer mPlayer;

    /**
     * Starts false and is updated only by onFullscreen, so setFullscreen(!fullscreen) first asks
     * for fullscreen and each click afterwards asks for the opposite of the last reported state.
     */
    private boolean fullscreen;
    private ApiService apiService = null;
    private String videoId = null;

    /**
     * The dialog is not cancelable, so the only way out is the Cancel button, which also finishes
     * the activity.
     */
    private void showErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Youtube Player Error");
        builder.setMessage("Error occured in initializing YouTube Player, Please Try Again!");
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                YouTubeFullPagePlayerActivity.this.finish();
            }
        });

        AlertDialog errorDialog = builder.create();
        errorDialog.show();
    }

    /**
     * Both dimensions are set to MATCH_PARENT in every case, so fullscreen and windowed layouts
     * size the view alike. The cast requires the view's parent to be a RelativeLayout.
     */
    private void updatePlayerLayout() {
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.
            getLayoutParams();
        playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        playerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected YouTubePlayer.Provider getPlayerView() {
        return playerView;
    }

    /**
     * Sends the error text along with stored registration and country preferences. On a response
     * with a body, ApiEndpoints.youtubeApiKey is replaced, which later initialize calls use as their
     * key. An error status or a failure is ignored, so the old value stays.
     */
    void requestToken(final String errorMessage) {
        Call<String> data = apiService.reportApiLimitExceeded(getApplicationContext().getResources().
                getString(R.string.app_uname),
                getApplicationContext().getResources().
                        getString(R.string.app_pass),
            ApiEndpoints.youtubeApiKey,errorMessage,
            AppUtils.getStringPreference(YouTubeFullPagePlayerActivity.this,
                this.getPackageName(),
                AppConstants.RegistrationKey),
                AppUtils.getStringPreference(YouTubeFullPagePlayerActivity.this,
                    this.getPackageName(),
                    AppConstants.CountryCodeKey));

        // The call runs in the background, so the new key arrives after onCreate has finished. A
        // later initialize, such as the retry in BasePlayerActivity.onActivityResult, is what
        // reads it.
        data.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, final Response<String> response) {
                if (response.body() != null) {
                    ApiEndpoints.youtubeApiKey = response.body();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Example: with only the custom layout flag set, checking yields custom layout plus
        // always-fullscreen-in-landscape, and unchecking returns to custom layout alone.
        int flags = mPlayer.getFullscreenControlFlags();
        if (isChecked) {
            setRequestedOrientation(fullscreenOrientation);
            // Sets or clears this one flag and leaves all other control flags as they were.
            flags |= YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            flags &= ~YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE;
        }
        // The flags were changed on a local copy, so nothing reaches the player until they are
        // written back here.
        mPlayer.setFullscreenControlFlags(flags);
    }

    @Override
    public void onClick(View v) {
        mPlayer.setFullscreen(!fullscreen);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise Android throws; the
        // fullscreen flag hides the status bar for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN );
        setContentView(R.layout.you_tube_full_page_player);

        apiService = ServiceLocator.getRetrofit(this.getApplicationContext()).create(ApiService.class);
        videoId = getIntent().getStringExtra("videoId");

        playerView = (YouTubePlayerView) findViewById(R.id.youTubePlayerview);

        // initialize returns at once and reports later through onInitializationSuccess or
        // onInitializationFailure; this catch only sees exceptions thrown by the call itself.
        try {
            playerView.initialize(ApiEndpoints.youtubeApiKey, this);
        } catch(Exception ex) {
            showErrorDialog();
            requestToken(ex.getLocalizedMessage());
            Log.e("Youtube", ex.getMessage());
        }

        updatePlayerLayout();

        // mPlayer is set only by onInitializationSuccess, so this runs only if that callback has
        // already arrived by this point.
        if (mPlayer != null) {
            mPlayer.setFullscreen(!fullscreen);
        }
    }

    @Override
    public void onDestroy() {
        // The player is released only when initialization succeeded, since mPlayer stays null
        // otherwise.
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onFullscreen(boolean fullscreen) {
        // Recording the player's own report keeps the click toggle in step with fullscreen changes
        // the player makes itself.
        this.fullscreen = fullscreen;
        updatePlayerLayout();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
        YouTubeInitializationResult errorReason) {
        String errorMessage = String.format("YouTube Error (%1$s)", errorReason.toString());

        // Request code 1 matches the retry in BasePlayerActivity.onActivityResult. A recoverable
        // error shows its dialog, any other the toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            Toast.makeText(this, "Please Try Again Later", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
        YouTubePlayer youTubePlayer, boolean restored) {
        mPlayer = youTubePlayer;
        // On a fresh start fullscreen is still false here, so this requests fullscreen.
        youTubePlayer.setFullscreen(!fullscreen);
        // Adds the custom layout flag to whatever control flags the player already has.
        mPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        mPlayer.setOnFullscreenListener(this);

        mPlayer.setPlaybackEventListener(this);

        // restored is true when the player came back with its earlier state, so loading again is
        // skipped. Otherwise the video from the intent extra is loaded.
        if (!restored) {
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs on every focus gain, for example after a dialog closes, so the navigation and
            // status bars are hidden again. Sticky immersive mode lets a swipe show them briefly
            // without leaving the mode.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * The playback callbacks take no action; the activity registers for them but keeps no playback
     * state.
     */
    @Override
    public void onBuffering(boolean isBuffering) {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onSeekTo(int milis) {

    }

    @Override
    public void onStopped() {

    }
}
