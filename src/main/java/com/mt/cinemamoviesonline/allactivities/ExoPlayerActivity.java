/*
 * Plays one media URL from the launching intent full screen in an ExoPlayer view, with an options
 * button for choosing tracks and a spinner shown while buffering. onCreate reads the URL, the
 * optional stereo and tunneling extras and any saved state. initializePlayer then builds the track
 * selector, player and extractor media source, and releasePlayer saves the track parameters and
 * resume point before tearing them down. Which lifecycle callbacks create and release the player
 * depends on the SDK level: onStart and onStop above 23, onResume and onPause at 23 or below. The
 * fields playWhenReady, windowIndex and playbackPosition carry the resume point across player
 * rebuilds and, through onSaveInstanceState, across activity recreation.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.spherical.SphericalGLSurfaceView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.ErrorMessageProvider;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.mt.cinemamoviesonline.Application.GernalAppClass;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.DialogUtils;
import com.mt.cinemamoviesonline.utilities.TrackSelectionDialog;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class ExoPlayerActivity extends AppCompatActivity
    implements View.OnClickListener, PlaybackPreparer, PlayerControlView.VisibilityListener
   {

  // Saved instance state keys.

  private static final String KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters";
  /**
   * Together with the track selector key, these name the Bundle entries written in
   * onSaveInstanceState and read back in onCreate.
   */
  private static final String KEY_WINDOW = "window";
  private static final String KEY_POSITION = "position";
  private static final String KEY_AUTO_PLAY = "auto_play";

  /**
   * Being static, one cookie manager is shared by every instance of this activity; onCreate
   * installs it as the process-wide default handler.
   */
  private static final CookieManager COOKIE_MANAGER = new CookieManager();

  static {
    // With ACCEPT_ORIGINAL_SERVER, a cookie is accepted only from the server that sent it.
    COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
  }

  private PlayerView playerView;
  private LinearLayout controlsRoot;
  private Button optionsButton;
  /**
   * Made visible when the player enters STATE_BUFFERING and hidden again on any other state by
   * PlayerEventListener.
   */
  ProgressBar bufferingProgressBar;

  /**
   * Null before the first initializePlayer and after each releasePlayer; onResume checks this to
   * decide whether to build a player.
   */
  private SimpleExoPlayer player;

  /**
   * Set when the track dialog opens and cleared by its dismiss callback, so repeated clicks on the
   * options button don't stack dialogs.
   */
  private boolean trackDialogShowing;

  private MediaSource mediaSource;
  private DefaultTrackSelector trackSelector;
  private DefaultTrackSelector.Parameters trackSelectorParameters;
  /**
   * Track groups already checked for unsupported audio and video. They are compared by reference
   * in onTracksChanged, so the warnings appear once per new set, and the field is reset to null
   * for each new player.
   */
  private TrackGroupArray lastTrackGroups;

  private DataSource.Factory dataSourceFactory;

  private boolean playWhenReady;
  /**
   * Resume point. A windowIndex of C.INDEX_UNSET means there is none, and initializePlayer then
   * skips the seek and starts from the default position.
   */
  private int windowIndex;
  private long playbackPosition;

  private AdsLoader adsLoader;


  /**
   * Replaced in onCreate and onNewIntent by the intent's URL, with a key query parameter appended
   * when "key=" is missing.
   */
  private String videoUrl = "";

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The player view gets the first chance at each key event, so media and D-pad keys control
    // playback; only events it does not handle reach the activity.
    return playerView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
  }

  // Activity lifecycle

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Intent intent = getIntent();
    // The mere presence of this extra selects the spherical theme. That theme must be set before
    // super.onCreate and setContentView, or it would not apply to the inflated views.
    String sphericalStereoMode = intent.getStringExtra("spherical_stereo_mode");
    if (sphericalStereoMode != null) {
      setTheme(R.style.PlayerTheme_Spherical);
    }
    super.onCreate(savedInstanceState);

    dataSourceFactory = buildDataSourceFactory();
    // The default is replaced only when another handler is installed, so a repeated onCreate
    // leaves the shared manager in place.
    if (CookieHandler.getDefault() != COOKIE_MANAGER) {
      CookieHandler.setDefault(COOKIE_MANAGER);
    }

    // requestWindowFeature has to come before setContentView; Android throws if a window feature
    // is requested after content is added.
    requestWindowFeature( Window.FEATURE_NO_TITLE );

    getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setContentView(R.layout.exo_video_player);

    controlsRoot = findViewById(R.id.controls_root);

    optionsButton = findViewById(R.id.optionsButton);
    optionsButton.setOnClickListener(this);

    bufferingProgressBar = findViewById(R.id.bufferingProgress);

    playerView = findViewById(R.id.player_view);
    playerView.setControllerVisibilityListener(this);
    playerView.setErrorMessageProvider(new PlayerErrorMessageProvider());
    playerView.requestFocus();
    if (sphericalStereoMode != null) {
      int stereoMode;
      // Maps the extra to a stereo mode; for example "top_bottom" gives C.STEREO_MODE_TOP_BOTTOM.
      // Any other value shows a toast and finishes before state or the URL are read.
      if ("mono".equals(sphericalStereoMode)) {
        stereoMode = C.STEREO_MODE_MONO;
      } else if ("top_bottom".equals(sphericalStereoMode)) {
        stereoMode = C.STEREO_MODE_TOP_BOTTOM;
      } else if ("left_right".equals(sphericalStereoMode)) {
        stereoMode = C.STEREO_MODE_LEFT_RIGHT;
      } else {

        AppUtils.showToast(this,getString(R.string.error_unrecognized_stereo_mode));
        finish();
        return;
      }
      ((SphericalGLSurfaceView) playerView.getVideoSurfaceView()).setDefaultStereoMode(stereoMode);
    }

    // Saved state wins: the track parameters and resume point come from the bundle. Otherwise the
    // parameters are built fresh and the start position is cleared, which means autoplay with no
    // seek.
    if (savedInstanceState != null) {
      trackSelectorParameters = savedInstanceState.getParcelable(KEY_TRACK_SELECTOR_PARAMETERS);
      playWhenReady = savedInstanceState.getBoolean(KEY_AUTO_PLAY);
      windowIndex = savedInstanceState.getInt(KEY_WINDOW);
      playbackPosition = savedInstanceState.getLong(KEY_POSITION);
    } else {
      DefaultTrackSelector.ParametersBuilder builder = new DefaultTrackSelector.ParametersBuilder(this);
      boolean tunneling = intent.getBooleanExtra("tunneling", false);
      // An audio session id for tunneling can only be generated from API 21, so on older devices
      // the tunneling extra is ignored.
      if (Util.SDK_INT >= 21 && tunneling) {
        builder.setTunnelingAudioSessionId(C.generateAudioSessionIdV21(this));
      }
      trackSelectorParameters = builder.build();
      clearStartPosition();
    }

    if (intent != null) {
      // Prefers the movie extra and falls back to the video extra. If neither is present, there is
      // nothing to play and the activity finishes.
      videoUrl = intent.getStringExtra("PlayMovieUrl");
      if(videoUrl == null ) {
        videoUrl = intent.getStringExtra("PlayVideoUrl");
      }
    }
    if (videoUrl == null) {
      showToast(R.string.error_generic);
      finish();
      return;
    }

    // The check looks for "key=" anywhere in the string; when it is absent, "&key=" plus a value
    // is appended. For example "…/v?id=1" becomes "…/v?id=1&key=…".
    if(!videoUrl.contains("key=")) {
      videoUrl = videoUrl + "&key=YOUR_YOUTUBE_API_KEY";
    }

    hideActionBar();

  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Tears down the current player and position so the next start builds a fresh player for the
    // new intent, which plays the new intent's URL, read as in onCreate. An intent without one
    // keeps the current URL.
    releasePlayer();
    releaseAdsLoader();
    clearStartPosition();
    setIntent(intent);
    String newUrl = intent.getStringExtra("PlayMovieUrl");
    if (newUrl == null) {
      newUrl = intent.getStringExtra("PlayVideoUrl");
    }
    if (newUrl != null) {
      videoUrl = newUrl.contains("key=") ? newUrl : newUrl + "&key=YOUR_YOUTUBE_API_KEY";
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Above SDK 23 the player lives from onStart to onStop, so it keeps running while the activity
    // is visible but not focused, such as in multi-window mode.
    if (Util.SDK_INT > 23) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // On SDK 23 or below this is where the player is built. On newer SDKs it runs only when
    // onStart left no player.
    if (Util.SDK_INT <= 23 || player == null) {
      initializePlayer();
      if (playerView != null) {
        playerView.onResume();
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (Util.SDK_INT <= 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      // releasePlayer stores the position first, so the next initializePlayer resumes where
      // playback stopped.
      releasePlayer();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    if (Util.SDK_INT > 23) {
      if (playerView != null) {
        playerView.onPause();
      }
      releasePlayer();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The ads loader outlives player releases and is freed only here or in onNewIntent.
    releaseAdsLoader();
  }

  @Override
  public void onRequestPermissionsResult(
          int requestCode, String[] permissions, int[] grantResults) {
    // Empty result arrays come back when the permission request is interrupted, and nothing is
    // done in that case.
    if (grantResults.length == 0) {
      return;
    }
    // Only the first result is checked: granted builds the player, and denied shows a toast and
    // finishes.
    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      initializePlayer();
    } else {
      showToast(R.string.storage_permission_denied);
      finish();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These pull live values from the selector and player when they exist. Once the player has
    // been released, the values stored by releasePlayer are saved instead.
    updateTrackSelectorParameters();
    updateResumePosition();
    outState.putParcelable(KEY_TRACK_SELECTOR_PARAMETERS, trackSelectorParameters);
    outState.putBoolean(KEY_AUTO_PLAY, playWhenReady);
    outState.putInt(KEY_WINDOW, windowIndex);
    outState.putLong(KEY_POSITION, playbackPosition);
  }

  // OnClickListener methods

  @Override
  public void onClick(View view) {
    if (view == optionsButton) {
      // The dialog opens only if none is already showing and the selector has tracks to offer; the
      // dismiss callback clears the flag again.
      if (!trackDialogShowing && TrackSelectionDialog.hasTrackSelection(trackSelector)) {
        trackDialogShowing = true;
        TrackSelectionDialog.newInstance(trackSelector, (dismissedDialog) -> onTrackDialogDismissed(dismissedDialog))
                .show(getSupportFragmentManager(), /* tag= */ null);

      }
    }
  }

  // PlaybackPreparer implementation

  @Override
  public void preparePlayback() {
    // The player view calls this from its retry control after an error, so the current media
    // source is prepared again.
    player.retry();
  }

  // PlayerControlView.VisibilityListener implementation

  @Override
  public void onVisibilityChange(int visibility) {
    // Mirrors the player controller's visibility onto the custom controls row, so both appear and
    // hide together.
    controlsRoot.setVisibility(visibility);
  }

  // Internal methods

  private void initializePlayer() {


    // A player is built only when none exists. With or without a new player, the code after this
    // block seeks to any saved point and prepares the current media source.
    if (player == null) {
      Intent intent = getIntent();

      // Produces DataSource instances through which media data is loaded.
      DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));

      // This is the MediaSource representing the media to be played.

      mediaSource = new ExtractorMediaSource(Uri.parse(videoUrl),
              dataSourceFactory, new DefaultExtractorsFactory(), null, null);


      if (mediaSource == null) {
        return;
      }

      // An absent or "default" value gives adaptive selection and "random" gives random selection;
      // any other value shows a toast and finishes without building a player.
      String abrAlgorithm = intent.getStringExtra("abr_algorithm");
      TrackSelection.Factory trackSelectionFactory;
      if (abrAlgorithm == null || "default".equals(abrAlgorithm)) {
        trackSelectionFactory = new AdaptiveTrackSelection.Factory();
      } else if ("random".equals(abrAlgorithm)) {
        trackSelectionFactory = new RandomTrackSelection.Factory();
      } else {
        showToast(R.string.error_unrecognized_abr_algorithm);
        finish();
        return;
      }

      boolean preferExtensionDecoders =
              intent.getBooleanExtra("prefer_extension_decoders", false);
      // The application class supplies the renderers; extension decoders are preferred only when
      // the intent sets the extra.
      RenderersFactory renderersFactory =
              ((GernalAppClass) getApplication())
                      .createRenderersFactory(preferExtensionDecoders);


      trackSelector = new DefaultTrackSelector(/* context= */ this, trackSelectionFactory);
      // Applies the restored or freshly built parameters, so track choices survive a player
      // rebuild or activity recreation.
      trackSelector.setParameters(trackSelectorParameters);
      // Reset so that onTracksChanged checks the new player's tracks for support again.
      lastTrackGroups = null;
      player = new SimpleExoPlayer.Builder(/* context= */ this, renderersFactory).setTrackSelector(trackSelector).build();
      player.addListener(new PlayerEventListener());
      // True after clearStartPosition, or whatever the previous player had when it was released or
      // saved.
      player.setPlayWhenReady(playWhenReady);
      player.addAnalyticsListener(new EventLogger(trackSelector));
      playerView.setPlayer(player);
      playerView.setPlaybackPreparer(this);

      if (adsLoader != null) {
        adsLoader.setPlayer(player);
      }
    }
    // With a saved point, for example window 0 at 42000 ms, the player seeks there, and prepare
    // gets false as its second argument so the seek is kept. Without one, the second argument is
    // true and playback starts from the default position. The third argument, false, leaves the
    // rest of the player's state in place.
    boolean haveStartPosition = windowIndex != C.INDEX_UNSET;
    if (haveStartPosition) {
      player.seekTo(windowIndex, playbackPosition);
    }
    player.prepare(mediaSource, !haveStartPosition, /* resetPosition= */ false);
    // Enables the options button only while a player exists and has selectable tracks.
    updateButtonState();
  }

  private DataSource.Factory buildDataSourceFactory() {
    return ((GernalAppClass) getApplication()).createDataSourceFactory();
  }

  /**
   * Builds the text the player view shows for a playback error. Only renderer errors caused by
   * decoder initialization get specific messages; every other error gets the generic one.
   */
  private class PlayerErrorMessageProvider implements ErrorMessageProvider<ExoPlaybackException> {

    @SuppressWarnings("ConstantConditions")
    @Override
    public Pair<Integer, String> getErrorMessage(ExoPlaybackException e) {
      String errorString = getString(R.string.error_generic);
      if (e.type == ExoPlaybackException.TYPE_RENDERER) {
        Exception cause = e.getRendererException();
        if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
          // Special case for decoder initialization failures.
          MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                  (MediaCodecRenderer.DecoderInitializationException) cause;
          // A null codecInfo means no decoder was chosen: decoder lookup failed, a secure decoder
          // was required, or none handles the MIME type. A non-null one means a decoder was found
          // but could not be created, and its name goes into the message.
          if (decoderInitializationException.codecInfo == null) {
            if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
              errorString = getString(R.string.error_querying_decoders);
            } else if (decoderInitializationException.secureDecoderRequired) {
              errorString =
                      getString(
                              R.string.error_no_secure_decoder, decoderInitializationException.mimeType);
            } else {
              errorString =
                      getString(R.string.error_no_decoder, decoderInitializationException.mimeType);
            }
          } else {
            errorString =
                    getString(
                            R.string.error_instantiating_decoder,
                            decoderInitializationException.codecInfo.name);
          }
        }
      }
      // The integer in the pair is 0 for every message.
      return Pair.create(0, errorString);
    }
  }

  private class PlayerEventListener implements Player.EventListener {

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
      // At the end of playback the custom controls are shown, so the user can act without tapping
      // first.
      if (playbackState == Player.STATE_ENDED) {
        showControls();
      }

      // The spinner is visible only during buffering. The visibility checks skip setVisibility
      // calls when it is already in the right state.
      if(playbackState == Player.STATE_BUFFERING) {

        if(bufferingProgressBar.getVisibility() == View.GONE) {
          bufferingProgressBar.setVisibility(View.VISIBLE);
        }
      }
      else{
        if(bufferingProgressBar.getVisibility() == View.VISIBLE) {
          bufferingProgressBar.setVisibility(View.GONE);
        }
      }

      updateButtonState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
      // If playback fell behind the live window, the resume point is cleared and initializePlayer
      // prepares the existing player again from the default position. Any other error leaves the
      // player as it is and shows the controls.
      if (isBehindLiveWindow(e)) {
        clearStartPosition();
        initializePlayer();
      } else {
        updateButtonState();
        showControls();
      }
      // The error dialog is shown in both branches.
      DialogUtils.showDialog(ExoPlayerActivity.this,getString(R.string.PlayerErrorTitle),getString(R.string.PlayerErrorMessage),"Try Again",false);
    }

    @Override
    @SuppressWarnings("ReferenceEquality")
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
      updateButtonState();
      // The comparison is by reference, so only a new TrackGroupArray object triggers the support
      // checks.
      if (trackGroups != lastTrackGroups) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        if (mappedTrackInfo != null) {
          // The toast appears when the media has video tracks but none of them can be rendered;
          // the audio check below works the same way.
          if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO)
                  == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            showToast(R.string.error_unsupported_video);
          }
          if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO)
                  == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {
            showToast(R.string.error_unsupported_audio);
          }
        }
        lastTrackGroups = trackGroups;
      }
    }
  }

  private void showControls() {
    controlsRoot.setVisibility(View.VISIBLE);
  }

  private void showToast(int messageId) {
    showToastMessage(getString(messageId));
  }

  private void showToastMessage(String message) {
    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
  }

  /**
   * Only source errors are examined. Their cause chain is walked down to its end, looking for a
   * BehindLiveWindowException at any depth.
   */
  private static boolean isBehindLiveWindow(ExoPlaybackException e) {
    if (e.type != ExoPlaybackException.TYPE_SOURCE) {
      return false;
    }
    Throwable cause = e.getSourceException();
    while (cause != null) {
      if (cause instanceof BehindLiveWindowException) {
        return true;
      }
      cause = cause.getCause();
    }
    return false;
  }

  private void updateButtonState() {
    boolean haveTracks =
            player != null && TrackSelectionDialog.hasTrackSelection(trackSelector);
    optionsButton.setEnabled(haveTracks);
  }

  private void updateTrackSelectorParameters() {
    if (trackSelector != null) {
      // Captures choices made in the track dialog so they carry over to the next player or into
      // saved state.
      trackSelectorParameters = trackSelector.getParameters();
    }
  }

  private void updateResumePosition() {
    if (player != null) {
      playWhenReady = player.getPlayWhenReady();
      windowIndex = player.getCurrentWindowIndex();
      // A negative content position is clamped to 0 before it is stored.
      playbackPosition = Math.max(0, player.getContentPosition());
    }
  }

  private void clearStartPosition() {
    // Fresh-start values: autoplay, no window (C.INDEX_UNSET) and no position (C.TIME_UNSET), so
    // initializePlayer skips the seek.
    playWhenReady = true;
    windowIndex = C.INDEX_UNSET;
    playbackPosition = C.TIME_UNSET;
  }

  private void hideActionBar() {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
  }

  private void onTrackDialogDismissed(DialogInterface dialogInterface) {
    trackDialogShowing = false;
  }

  private void releasePlayer() {
    if (player != null) {
      // Values must be read before release; once player is null, these update methods do nothing.
      updateTrackSelectorParameters();
      updateResumePosition();
      player.release();
      player = null;
      // Nulled so that the next initializePlayer builds a new player, media source and track
      // selector.
      mediaSource = null;
      trackSelector = null;
    }
    if (adsLoader != null) {
      adsLoader.setPlayer(null);
    }
  }

  private void releaseAdsLoader() {
    if (adsLoader != null) {
      adsLoader.release();
      adsLoader = null;
      // Also clears any views left in the player view's overlay frame.
      playerView.getOverlayFrameLayout().removeAllViews();
    }
  }

}
