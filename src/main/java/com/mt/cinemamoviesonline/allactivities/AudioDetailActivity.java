package com.mt.cinemamoviesonline.allactivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.backgroundservices.SongService;
import com.mt.cinemamoviesonline.dataadapters.AudioListAdapter;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.datamodel.TopBarConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AdViewFactory;
import com.mt.cinemamoviesonline.utilities.AppState;
import com.mt.cinemamoviesonline.utilities.DeviceUtils;
import com.mt.cinemamoviesonline.utilities.PlaybackController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import static com.mt.cinemamoviesonline.global.AppConstants.AdsensePrefsName;
import static com.mt.cinemamoviesonline.global.AppConstants.PrefsFileName;
import static com.mt.cinemamoviesonline.utilities.AppUtils.getObjectPreference;
import static com.mt.cinemamoviesonline.utilities.AppUtils.setStatusBarBlack;

/**
 * The player screen: the playing song's image and title, previous / play-pause / next controls
 * through PlaybackController, and the list being played (AudioListAdapter). SongService tells it
 * of the player's changes through the static methods, which do nothing while no screen is open.
 */
public class AudioDetailActivity extends AppCompatActivity {

    /**
     * True while this screen is in front; the notification's "open" action then only closes the
     * notification shade.
     */
    public static boolean isInForeground = false;

    /**
     * The screen SongService's calls go to: the one last resumed, null once it is destroyed.
     */
    private static AudioDetailActivity current;

    /**
     * The list the adapter shows. It is AppState.items as it stood when the screen was created, so
     * it is the same list SongService plays from.
     */
    private ArrayList<NewsItem> songs;
    private AudioListAdapter adapter;
    private ListView songList;
    private ImageView songImage, playPauseImage;
    private TextView songTitle;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_detail);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        setStatusBarBlack(this);
        TopBarConfig topBarConfig = getObjectPreference(getApplicationContext(), PrefsFileName, "theme", TopBarConfig.class);
        if (topBarConfig != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor(topBarConfig.getTopBarColor())));
        }
        getSupportActionBar().setTitle(getApplicationContext().getResources().getString(R.string.app_name));

        songImage = (ImageView) findViewById(R.id.audio_detail_image);
        songTitle = (TextView) findViewById(R.id.audio_detail_title);
        playPauseImage = (ImageView) findViewById(R.id.audio_detail_play_pause);
        progressBar = (ProgressBar) findViewById(R.id.audio_detail_progress);
        songList = (ListView) findViewById(R.id.audio_detail_list);

        BannerConfig adsenseAccess = getObjectPreference(getApplicationContext(), AdsensePrefsName, "adsensaccess",
                BannerConfig.class);
        if (adsenseAccess != null) {
            if (adsenseAccess.isAudioPdfDetailBannerStatus() && adsenseAccess.getAudioPdfDetailBannerType() == 1) {
                ((LinearLayout) findViewById(R.id.audio_detail_bottom_layout)).addView(AdViewFactory.createAdmobBanner(getApplicationContext()));
            }
        }

        // "songsList" is AudioListAdapter2's whole list, including its two leading placeholder
        // rows, and "position" is the tapped row in that list. "tag" is 1 when absent.
        ArrayList<NewsItem> sentSongs = getIntent().getParcelableArrayListExtra("songsList");
        int position = getIntent().getIntExtra("position", 0);
        int tag = getIntent().getIntExtra("tag", 1);

        if (tag != 2) {
            // From AudioListAdapter2, whose entries 0 and 1 are its header and Play All rows: a
            // song row (tag 1) plays its own song, Play All (tag 3) the first one. The songs
            // become the queue that "add to queue" extends, and SongService plays them.
            DeviceUtils.songQueue.clear();
            // Dropping the first two entries strips the header and Play All rows. For example, 7
            // entries give 5 songs. This needs at least two entries in "songsList".
            DeviceUtils.songQueue.addAll(sentSongs.subList(2, sentSongs.size()));
            AppState.items = DeviceUtils.songQueue;
            // A list row maps to queue index row minus 2: row 4 plays queue index 2. Play All
            // starts at index 0.
            AppState.selectedIndex = tag == 3 ? 0 : position - 2;
            AppConstants.selectedSongIndex = AppState.selectedIndex;
            // The pinned flag marks the row shown as playing.
            AppState.items.get(AppState.selectedIndex).setPinned(true);
            // This screen follows the player, and the chosen song starts now rather than when the
            // one playing ends.
            AppState.pendingUpdate = false;
            AppState.pendingRefresh = false;
            // The service starts only after the queue and index are set, so it starts with the
            // chosen song.
            startService(new Intent(this, SongService.class));
        }
        // From the notification (tag 2) the list and song are the ones SongService is playing.
        songs = AppState.items;

        // With tag 2, this is whatever list SongService is already playing.
        adapter = new AudioListAdapter(songs, this, this);
        songList.setAdapter(adapter);

        playPauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AppState.paused decides which action the single control performs.
                if (AppState.paused) {
                    PlaybackController.playSong(AudioDetailActivity.this);
                } else {
                    PlaybackController.pauseSong(AudioDetailActivity.this);
                }
            }
        });
        findViewById(R.id.audio_detail_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackController.playPrevious(AudioDetailActivity.this);
            }
        });
        findViewById(R.id.audio_detail_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaybackController.playNext(AudioDetailActivity.this);
            }
        });
    }

    /**
     * The song is being prepared: the progress takes the play-pause control's place.
     */
    public static void showProgressBar() {
        // Every static update checks current, because SongService may call while no screen exists.
        if (current != null) {
            current.progressBar.setVisibility(View.VISIBLE);
            current.playPauseImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The song has started: the control is back, showing pause.
     */
    public static void showPlayButton() {
        if (current != null) {
            current.progressBar.setVisibility(View.GONE);
            current.playPauseImage.setVisibility(View.VISIBLE);
            current.playPauseImage.setImageResource(R.mipmap.ic_pause);
        }
    }

    /**
     * The song changed: the list shows the new one as playing and scrolls to it.
     */
    public static void syncCurrentSong() {
        if (current != null) {
            current.adapter.notifyDataSetChanged();
            // The queue index is used directly as the row to scroll to.
            current.songList.smoothScrollToPosition(AppState.selectedIndex);
        }
    }

    /**
     * Shows the title and image of AppState.items[selectedIndex].
     */
    public static void updateSongInfo() {
        // If the index is not below the list's size, nothing is shown and the previous title and
        // image stay.
        if (current != null && AppState.selectedIndex < AppState.items.size()) {
            NewsItem song = AppState.items.get(AppState.selectedIndex);
            current.songTitle.setText(song.getTitle());
            // Featured songs hold a full image URL, the others a name under the category data
            // images, as in the audio adapters.
            String imageUrl = song.isFeatured() ? song.getImage() :
                    current.getResources().getString(R.string.main_url) + AppConstants.CategoryDataImagePathAlt + song.getImage();
            ImageLoader.getInstance().displayImage(imageUrl, current.songImage);
        }
    }

    /**
     * Play or pause was applied: the control and the playing row follow AppState.paused (true =
     * paused).
     */
    public static void togglePlayState() {
        if (current != null) {
            current.playPauseImage.setImageResource(AppState.paused ? R.mipmap.ic_play : R.mipmap.ic_pause);
            // This uses the same bounds check as updateSongInfo. The playing row is pinned only
            // while the song is not paused.
            if (AppState.selectedIndex < AppState.items.size()) {
                AppState.items.get(AppState.selectedIndex).setPinned(!AppState.paused);
            }
            current.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Brings the whole screen in line with the player, e.g. after a row of the list chose another
     * song.
     */
    public void refreshPlayerState() {
        updateSongInfo();
        playPauseImage.setImageResource(AppState.paused ? R.mipmap.ic_play : R.mipmap.ic_pause);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInForeground = true;
        // Calls go to the screen resumed last, so a second player screen takes over from the
        // first.
        current = this;
        // The player may have changed song or state while this screen was hidden.
        refreshPlayerState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // current is kept, so a screen in the background still receives updates until it is
        // destroyed.
        isInForeground = false;
    }

    @Override
    protected void onDestroy() {
        // current is cleared only if it still points here, so a newer screen keeps its updates.
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow only closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
