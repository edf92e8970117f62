/*
 * Plays a queue of tracks from AppState.items through a MediaPlayer shared via PlayerHolder, as a
 * foreground service with an ongoing notification. onStartCommand fills an empty queue from
 * DeviceUtils.songQueue, registers lock-screen remote control on Ice Cream Sandwich and later,
 * builds the selected track's URL and starts asynchronous preparation; onPrepared then starts
 * playback and redraws the notification. It also installs two handlers in AppState:
 * trackChangeHandler plays whatever index is selected, and playStateHandler plays or pauses
 * according to the message text. Notification buttons broadcast custom actions, completion is
 * handed to PlaybackController, and album art loads in the background and refreshes the
 * notification when it arrives.
 */
package com.mt.cinemamoviesonline.backgroundservices;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioDetailActivity;
import com.mt.cinemamoviesonline.allactivities.PlayerHolder;
import com.mt.cinemamoviesonline.broadcastsreceviers.NotificationBroadcast;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppState;
import com.mt.cinemamoviesonline.utilities.DeviceUtils;
import com.mt.cinemamoviesonline.utilities.PlaybackController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.Timer;

public class SongService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Every startForeground call uses this id, so each rebuilt notification replaces the previous
     * one.
     */
    int notificationId=1111;
    private MediaPlayer mediaPlayer;
    /**
     * Static and set in onCreate from the Jelly Bean check; when false, the expanded layout is
     * built but never attached.
     */
    private static boolean bigNotifications;
    /**
     * Set in onCreate from the Ice Cream Sandwich check and cleared if registration throws.
     * Because each onCreate sets it again, a failure lasts only until the service is next created.
     */
    private static boolean remoteControlEnabled;
    AudioManager audioManager;
    /**
     * Holds the last bitmap delivered by the image loader; it is null until a load completes, and
     * until then the default art is shown. It is not cleared on a track change, so the previous
     * track's art stays until the new one arrives.
     */
    Bitmap albumArt;
    private ComponentName mediaButtonReceiver;
    private RemoteControlClient remoteClient;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    /**
     * The receiver and client are registered only once, and transport flags are refreshed on every
     * call. If registration throws, remote control is turned off for this service, so no caller
     * reaches a null remoteClient.
     */
    @SuppressLint("NewApi")
    private void registerRemoteControl() {

        // Rebuilt on each call, but it is only used while remoteClient is still null.
        mediaButtonReceiver = new ComponentName(getApplicationContext(), new NotificationBroadcast().getClassName());
        try {
            if (remoteClient == null) {
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mediaButtonReceiver);
                final PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0);
                remoteClient = new RemoteControlClient(mediaPendingIntent);
                audioManager.registerRemoteControlClient(remoteClient);
            }
            remoteClient.setTransportControlFlags(
                    RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                            RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                            RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                            RemoteControlClient.FLAG_KEY_MEDIA_STOP);
        } catch (Exception ex) {
            SongService.remoteControlEnabled = false;
        }
    }

    @SuppressLint("NewApi")
    private void updateRemoteMetadata(NewsItem listItem) {
        // Returns silently when registration never ran.
        if (remoteClient == null){
            return;
        }

        // editMetadata(true) starts from empty metadata, so only the title survives. The album art
        // fetched next goes to the notification, not into this editor.
        RemoteControlClient.MetadataEditor editor = remoteClient.editMetadata(true);
        editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, listItem.getTitle());

        loadAlbumArt(getApplicationContext());

        editor.apply();

        // Music stream focus is requested on every metadata update; focus changes arrive in
        // onAudioFocusChange, which takes no action.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Throws if selectedIndex is outside AppState.items. The song name is the item's title.
     */
    @SuppressLint("NewApi")
    private void showNotification(){

        String songName = AppState.items.get(AppState.selectedIndex).getTitle();

        // Both layouts receive the same button intents. The expanded one is attached only when
        // bigNotifications is set, so earlier releases see just the compact view.
        RemoteViews simpleContentView = new RemoteViews(getApplicationContext().getPackageName(), R.layout.custom_expand_push_notification);
        RemoteViews expandedView=new RemoteViews(getApplicationContext().getPackageName(), R.layout.big_notification);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext());
        mBuilder.setSmallIcon(R.mipmap.ic_music);
        mBuilder.setContentTitle(songName);

        Notification notification = mBuilder.build();


        bindNotificationButtons(simpleContentView);
        bindNotificationButtons(expandedView);

        notification.contentView = simpleContentView;

        if (bigNotifications) notification.bigContentView = expandedView;

        try {
            if (albumArt != null) {
                simpleContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
                if (bigNotifications)
                    notification.bigContentView.setImageViewBitmap(R.id.imageViewAlbumArt, albumArt);
            } else {
                simpleContentView.setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.default_album_art);
                if (bigNotifications)
                    notification.bigContentView.setImageViewResource(R.id.imageViewAlbumArt, R.mipmap.default_album_art);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }


        // While AppState.paused is true, Play is shown. False means playing, so Pause is
        // shown.
        if (AppState.paused) {
            notification.contentView.setViewVisibility(R.id.btnPause, View.GONE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            if (bigNotifications) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.GONE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.VISIBLE);
            }
        } else {
            notification.contentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
            notification.contentView.setViewVisibility(R.id.btnPlay, View.GONE);
            if (bigNotifications) {
                notification.bigContentView.setViewVisibility(R.id.btnPause, View.VISIBLE);
                notification.bigContentView.setViewVisibility(R.id.btnPlay, View.GONE);
            }
        }
        notification.contentView.setTextViewText(R.id.textSongName, songName);
        if (bigNotifications) notification.bigContentView.setTextViewText(R.id.textSongName, songName);
        // The ongoing flag keeps the notification from being swiped away, and startForeground both
        // posts it and keeps the service in the foreground.
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        startForeground(notificationId, notification);

    }

    /**
     * Only IOException is caught. IllegalStateException from the player goes to the caller.
     */
    @SuppressLint("NewApi")
    private void startPlayback(String data, NewsItem listItem){
        try {
            // Metadata and the playing state reach the remote control before preparing, so the
            // lock-screen controls show the new title at once.
            if (remoteControlEnabled) {
                updateRemoteMetadata(listItem);
                remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
            }
            // pendingUpdate suppresses both the progress bar here and the play button update in
            // onPrepared, so the two UI steps are skipped together.
            if (!AppState.pendingUpdate)
                AudioDetailActivity.showProgressBar();
            // reset stops any current playback and returns the player to its idle state, which
            // setDataSource requires after an earlier track.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(data);
            // prepareAsync returns immediately. onPrepared starts playback once the source is
            // ready, or onError follows if it cannot be prepared.
            mediaPlayer.prepareAsync();

        }catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Featured items carry a full image URL. Others carry a name that is appended to the main URL
     * and image path, so "a.jpg" becomes main_url + CategoryDataImagePathAlt + "a.jpg". In this
     * class it is called only from updateRemoteMetadata, so art is fetched only while remote
     * control is active.
     */
    public void loadAlbumArt(Context context){
        String imageUrl;
        if (AppState.items.get(AppState.selectedIndex).isFeatured()) {
            imageUrl = AppState.items.get(AppState.selectedIndex).getImage();
        }
        else {
            imageUrl = context.getResources().
                    getString(R.string.main_url) +
                    AppConstants.CategoryDataImagePathAlt +
                    AppState.items.get(AppState.selectedIndex).getImage();
        }

        // The concatenated URL is never null, so this check only skips featured items without an
        // image.
        if (imageUrl != null) {
            imageLoader.loadImage(imageUrl, displayOptions, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Failure and cancellation leave albumArt unchanged; only a completed load
                    // stores the bitmap and rebuilds the notification with it.
                    albumArt = loadedImage;
                    showNotification();
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {}
            });
        }
    }


    /**
     * Each button broadcasts its own action. All of them share request code 0, but the differing
     * actions make each a separate PendingIntent, and FLAG_UPDATE_CURRENT reuses one already made
     * for the same action. Tapping the main layout sends the open action.
     */
    public void bindNotificationButtons(RemoteViews simpleContentView){
        Intent previous = new Intent("com.mt.cinemamoviesonline.previous");
        Intent delete = new Intent("com.mt.cinemamoviesonline.delete");
        Intent pause = new Intent("com.mt.cinemamoviesonline.pause");
        Intent next = new Intent("com.mt.cinemamoviesonline.next");
        Intent play = new Intent("com.mt.cinemamoviesonline.play");


        Intent open = new Intent("com.mt.cinemamoviesonline.open");
        simpleContentView.setOnClickPendingIntent(R.id.btnPrevious, PendingIntent.getBroadcast(getApplicationContext(), 0, previous, PendingIntent.FLAG_UPDATE_CURRENT));
        simpleContentView.setOnClickPendingIntent(R.id.btnDelete, PendingIntent.getBroadcast(getApplicationContext(), 0, delete, PendingIntent.FLAG_UPDATE_CURRENT));
        simpleContentView.setOnClickPendingIntent(R.id.btnPause, PendingIntent.getBroadcast(getApplicationContext(), 0, pause, PendingIntent.FLAG_UPDATE_CURRENT));
        simpleContentView.setOnClickPendingIntent(R.id.btnNext, PendingIntent.getBroadcast(getApplicationContext(), 0, next, PendingIntent.FLAG_UPDATE_CURRENT));
        simpleContentView.setOnClickPendingIntent(R.id.btnPlay, PendingIntent.getBroadcast(getApplicationContext(), 0, play, PendingIntent.FLAG_UPDATE_CURRENT));

        simpleContentView.setOnClickPendingIntent(R.id.main_linear_layout, PendingIntent.getBroadcast(getApplicationContext(), 0, open, PendingIntent.FLAG_UPDATE_CURRENT));


    }


    public void onAudioFocusChange(int focusChange) {

    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The pendingRefresh flag picks which PlaybackController completion path runs.
        if (AppState.pendingRefresh) {
            PlaybackController.completeWithPendingRefresh(getApplicationContext());
        } else {
            PlaybackController.completeTrack(getApplicationContext());
        }
    }

    @Override
    public void onCreate() {
        // The player comes from PlayerHolder and is shared with other code. Setting the three
        // listeners here replaces any listeners set earlier, so this service receives the player's
        // prepared, completion and error events.
        mediaPlayer = PlayerHolder.getMediaPlayer();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        optionsBuilder.bitmapConfig(Bitmap.Config.ARGB_4444);
        optionsBuilder.considerExifParams(true);
        displayOptions = optionsBuilder.build();
        SongService.bigNotifications = DeviceUtils.isJellyBeanOrLater();
        SongService.remoteControlEnabled = DeviceUtils.isIceCreamSandwichOrLater();
        Timer mTimer = new Timer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Releases the shared player and resets the selection to the first track.
        if(PlayerHolder.getMediaPlayer() != null) {
            PlayerHolder.getMediaPlayer().stop();
            PlayerHolder.getMediaPlayer().reset();
            PlayerHolder.getMediaPlayer().release();
            PlayerHolder.mediaPlayer = null;
            AppState.selectedIndex = 0;
        }
        super.onDestroy();
    }

    /**
     * Returning false leaves the error unhandled, so onCompletion follows and moves on as at the
     * end of a track.
     */
    @Override
    public boolean onError(MediaPlayer m, int what, int extra) {
        return false;
    }

    /**
     * Returning null means no client can bind; the service is used only through start commands.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mp != null) {
            // With pendingUpdate set, the play button and AppState.paused are left untouched, so
            // the notification's Play or Pause button follows the earlier paused value.
            if (!AppState.pendingUpdate) {
                AudioDetailActivity.showPlayButton();
                AppState.paused=false;
            }
            mp.start();
            showNotification();
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try{
            // An empty queue is filled from DeviceUtils.songQueue. If that is also empty, the get
            // below throws and the outer catch ends setup, leaving both handlers as they were.
            if (AppState.items.size() <= 0)
                AppState.items = DeviceUtils.songQueue;
            if (SongService.remoteControlEnabled) registerRemoteControl();
            NewsItem listItem = AppState.items.get(AppState.selectedIndex);
            if (listItem.getSourceName() != null) {
                // Example: a featured item uses its source name as the URL; otherwise "x.mp3"
                // becomes main_url + Mp3Path + "x.mp3". A null source name skips playback but
                // still shows the notification.
                String songUrl = (listItem.isFeatured()) ? listItem.getSourceName() :
                        getApplicationContext().getResources().
                                getString(R.string.main_url) + AppConstants.Mp3Path + listItem.getSourceName();
                startPlayback(songUrl, listItem);
            }
            // startPlayback resets the player, so this reads true only when playback was skipped
            // for a null source name and an earlier track is still playing.
            if(mediaPlayer.isPlaying()) {
                PlaybackController.handleAlreadyPlaying(getApplicationContext());
            }

            showNotification();

            // Both handlers are created on the main thread that runs onStartCommand and are
            // replaced on every start. The message contents are ignored here: the handler plays
            // whatever AppState.selectedIndex names, so senders must set the index first.
            AppState.trackChangeHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    NewsItem listItem = AppState.items.get(AppState.selectedIndex);
                    String url = (listItem.isFeatured()) ? listItem.getSourceName() :
                            getApplicationContext().getResources().
                                    getString(R.string.main_url) + AppConstants.Mp3Path + listItem.getSourceName();
                    // The notification is drawn for the new track before playback starts and is
                    // redrawn by onPrepared once the track is playing.
                    showNotification();
                    try {
                        startPlayback(url, listItem);
                        AudioDetailActivity.syncCurrentSong();AudioDetailActivity.updateSongInfo();
                    }catch(Exception ex) {
                        ex.printStackTrace();
                    }
                    // Returning false lets the Handler's own handleMessage run as well, which does
                    // nothing in a plain Handler.
                    return false;
                }
            });

            AppState.playStateHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.obj must be a String, compared case-insensitively with the play and
                    // pause string resources. Any other text changes no playback state but still
                    // refreshes the notification and calls togglePlayState.
                    String senderText =  (String) msg.obj;
                    if (mediaPlayer == null) {
                        return false;
                    }
                    if (senderText.equalsIgnoreCase(getResources().getString(R.string.play))) {
                        AppState.paused=false;
                        if (SongService.remoteControlEnabled)
                            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                        mediaPlayer.start();
                    } else if (senderText.equalsIgnoreCase(getResources().getString(R.string.pause))) {
                        AppState.paused=true;
                        if (SongService.remoteControlEnabled)
                            remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                        mediaPlayer.pause();
                    }
                    showNotification();
                    try {
                        AudioDetailActivity.togglePlayState();
                    }catch(Exception ex) {

                    }
                    Log.d("TAG", "TAG Pressed: " + senderText);
                    return false;
                }
            });
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent, which this method never reads.
        return Service.START_STICKY;
    }



}
