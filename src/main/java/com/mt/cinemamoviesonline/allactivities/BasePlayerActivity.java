/*
 * Retries YouTube player initialization with the current shared API key when the activity launched
 * with request code 1 returns a result. Subclasses supply the player view and serve as its
 * initialization listener.
 */
package com.mt.cinemamoviesonline.allactivities;

import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;

public abstract class BasePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1) {
      // Retry initialization when the recovery dialog returns
      getPlayerView().initialize(ApiEndpoints.youtubeApiKey, this);
    }
  }

  protected abstract YouTubePlayer.Provider getPlayerView();
}
