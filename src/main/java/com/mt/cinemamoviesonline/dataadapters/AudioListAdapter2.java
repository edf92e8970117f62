/*
 * Renders a song list in a RecyclerView as three kinds of rows: a header at position 0 with the
 * list title and optional description, a play-all button at position 1, and a song row at every
 * later position showing songs.get(position). getItemViewType picks the kind purely from the
 * position, onCreateViewHolder inflates the matching layout, and the holder looks up only that
 * layout's views. Tapping the play-all button or any part of a song row builds an
 * AudioDetailActivity intent carrying the whole list and sends it through
 * startActivityWithInterstitial, which may show an ad first. The queue icon instead works on the
 * shared DeviceUtils.songQueue and may start SongService.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioDetailActivity;
import com.mt.cinemamoviesonline.backgroundservices.SongService;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.dbmanager.DatabaseHelper;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.AppState;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.DelayedActions;
import com.mt.cinemamoviesonline.utilities.DeviceUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.utilities.NetworkUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AudioListAdapter2 extends RecyclerView.Adapter<AudioListAdapter2.AudioViewHolder> {

    /**
     * Both are kept because they serve different calls: context is used for resources, toasts and
     * starting the activity and the service, while activity is what the loading dialog, the delay
     * helper and the interstitial's show call take.
     */
    private Context context;
    private Activity activity;
    /**
     * Handed to the detail screen as a whole, and read by song rows at their own adapter position;
     * getItemCount returns its size, so the header and play-all rows fall inside that same count.
     */
    private ArrayList<NewsItem> songs;

    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Typeface typeface;

    /**
     * Distinct view type ids; the holder constructor, onCreateViewHolder and getItemViewType all
     * compare against these fields, so the three values must stay different from each other.
     */
    private int headerViewType = 101;
    private int audioItemViewType = 102;
    private int playAllViewType = 103;

    private String title ;
    private String description ;

    private ApiService apiService;


    public AudioListAdapter2(ArrayList<NewsItem> songs, Context context, Activity activity,String title ,String description) {
        this.songs = songs;
        this.context = context;
        this.activity = activity;
        new ProgressDialog(this.context);
        // Loaded once here and reused for every song title; the header and play-all rows take
        // their fonts from FontUtils instead.
        typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        this.imageLoader = ImageLoader.getInstance();
        apiService = ServiceLocator.getRetrofit(context).create(ApiService.class);
        // Options shared by every non-GIF thumbnail: bitmaps cached in memory, scaled exactly to
        // the view, decoded as RGB_565 (2 bytes per pixel instead of 4 for ARGB_8888), rotated per
        // EXIF data and faded in over AppConstants.fadeInMillis.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.considerExifParams(true);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));

        this.displayOptions = builder.build();

        new DatabaseHelper(this.context);

        this.title = title ;
        this.description = description ;

    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        TextView titleText;
        ImageView thumbImage;
        ImageView playImage;
        ImageView addToQueueImage;
        Button playAllButton;
        TextView title;
        TextView description;

        /**
         * Only the views of the given type are looked up and the fields of the other types stay
         * null, so binding must touch just the fields for the row kind it binds, which
         * onBindViewHolder does by branching on the same positions as getItemViewType.
         */
        public AudioViewHolder(final View itemView, int viewType) {
            super(itemView);

            if (viewType == headerViewType) {
                title = (TextView) itemView.findViewById(R.id.video_listing_title);
                description = (TextView) itemView.findViewById(R.id.video_listing_description);

            } else if (viewType == playAllViewType) {
                playAllButton = (Button) itemView.findViewById(R.id.audio_list_item_play_all);
            } else if (viewType == audioItemViewType) {
                itemLayout = (LinearLayout) itemView.findViewById(R.id.audioItemLayout);
                thumbImage = (ImageView) itemView.findViewById(R.id.audioThumb);
                playImage = (ImageView) itemView.findViewById(R.id.audio_List_Item_play);
                titleText = (TextView) itemView.findViewById(R.id.audioText);
                addToQueueImage = (ImageView) itemView.findViewById(R.id.audio_List_Item_addtoqueue);
            }

        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: a list of 5 songs gives a count of 5 and types header, play-all, then song rows
        // at positions 2, 3 and 4.
        if (position == 0) {
            return headerViewType;
        } else if (position == 1) {
            return playAllViewType;
        }
        return audioItemViewType;
    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, final int position) {

        // These position checks mirror getItemViewType; changing one without the other would bind
        // a holder whose needed views are null.
        if (position == 0) {
            holder.title.setText(title);
            // GONE rather than empty text collapses the space, so the header shrinks to just the
            // title when there is no description.
            if (description != null && !description.isEmpty()) {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(description);
            } else {
                holder.description.setVisibility(View.GONE);
            }
            holder.title.setTypeface(FontUtils.getBoldTypeface(context));
            holder.description.setTypeface(FontUtils.getRegularTypeface(context));

        } else if (position == 1) {
            holder.playAllButton.setTypeface(FontUtils.getRegularTypeface(context));
            holder.playAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, AudioDetailActivity.class);
                    intent.putParcelableArrayListExtra("songsList", songs);
                    // Play-all always opens the detail screen at index 0 with tag 3, whereas a
                    // single-song tap passes its position with tag 1; selectedSongIndex is set to
                    // match the intent's position in both cases.
                    intent.putExtra("position", 0);
                    intent.putExtra("tag", 3);
                    AppConstants.selectedSongIndex = 0;
                    startActivityWithInterstitial(intent);
                }
            });
        } else {

            // The row, title, thumbnail and play icon all open the same detail screen; each
            // listener captures the position passed to this bind call.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAudioDetail(position);
                }
            });
            holder.titleText.setTypeface(typeface);

            holder.titleText.setText(songs.get(position).getTitle());
            String imageUrl;
            holder.titleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAudioDetail(position);
                }
            });



            // Set on every bind because holders are reused across positions.
            holder.playImage.setImageResource(R.mipmap.ic_new_play);

            // Featured items carry a complete URL; others hold a file name joined onto main_url
            // and CategoryDataImagePathAlt. String concatenation never yields null, so only a
            // featured item with a null image reaches the default-icon branch below.
            if (songs.get(position).isFeatured()) {
                imageUrl = songs.get(position).getImage();
            } else {
                imageUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.CategoryDataImagePathAlt + songs.get(position).getImage();
            }

            if (imageUrl != null) {
                // A URL containing ".gif" anywhere goes through Glide as an animated GIF with the
                // default music icon as placeholder; all others go through the shared ImageLoader
                // with displayOptions.
                if (imageUrl.contains(".gif")) {
                    com.bumptech.glide.GifTypeRequest<String> requestBuilder = Glide.with(this.context)
                            .load(imageUrl).asGif();
                    requestBuilder.placeholder(R.mipmap.ic_default_music);
                    requestBuilder.crossFade();
                    requestBuilder.into(holder.thumbImage);
                } else {
                    imageLoader.displayImage(imageUrl,
                            holder.thumbImage,
                            displayOptions,
                            new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String arg0, View arg1) {
                                }

                                @Override
                                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                                    // On success the scale type is switched to CENTER_CROP, which
                                    // also undoes the CENTER_INSIDE that the default-icon branch
                                    // may have left on a reused holder.
                                    holder.thumbImage.setImageBitmap(arg2);
                                    holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                }

                                @Override
                                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                                }

                                @Override
                                public void onLoadingCancelled(String arg0, View arg1) {
                                }
                            });
                }
            } else {
                holder.thumbImage.setImageResource(R.mipmap.ic_default_music);
                holder.thumbImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }

            holder.thumbImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAudioDetail(position);
                }
            });

            holder.playImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAudioDetail(position);
                }
            });


            holder.addToQueueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a network connection nothing is queued; only a toast is shown.
                    if (NetworkUtils.isConnected(context)) {
                        // With the service running, the song is appended to the shared queue
                        // unless the list's contains check finds it already there, so tapping
                        // twice adds it once.
                        if (isServiceRunning(SongService.class)) {
                            if (!DeviceUtils.songQueue.contains(songs.get(position))) {
                                DeviceUtils.songQueue.add(songs.get(position));
                                Toast.makeText(context, "Song Added in List", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context, "Song Already in List", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // With no running service the queue is rebuilt: cleared, the selection
                            // index reset to 0, this song pinned and added as the only entry, and
                            // only then is SongService started, so the queue holds just this song
                            // when the start request is made.
                            AppState.pendingUpdate = true;
                            DeviceUtils.songQueue.clear();
                            AppState.selectedIndex = 0;
                            songs.get(position).setPinned(true);
                            DeviceUtils.songQueue.add(songs.get(position));
                            Intent intent = new Intent(context, SongService.class);
                            context.startService(intent);
                        }
                    } else {
                        Toast.makeText(context, "Please Check Your Internet Connection!", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }




    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;
        // Inflated against the parent without attaching, so the parent is used to build the root's
        // layout params while RecyclerView does the attaching itself.
        if (viewType == headerViewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.video_listing_item_view_header_layout, parent, false);

        } else if (viewType == playAllViewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.audio_item_play_all_layout, parent, false);
        } else if (viewType == audioItemViewType) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.audio_lisitng_item, parent, false);
        }

        AudioViewHolder vh = new AudioViewHolder(view, viewType);
        return vh;
    }


    /**
     * Opens the detail screen at the tapped position with tag 1, recording that position in the
     * global selectedSongIndex before launching.
     */
    private void openAudioDetail(int position) {

        Intent intent = new Intent(context, AudioDetailActivity.class);
        intent.putParcelableArrayListExtra("songsList", songs);
        intent.putExtra("position", position);
        intent.putExtra("tag", 1);
        AppConstants.selectedSongIndex = position;
        startActivityWithInterstitial(intent);
    }


    // Shows an interstitial ad once the launch counter reaches the threshold, otherwise starts the activity directly
    public void startActivityWithInterstitial(final Intent intent) {
        // The counter lives in AppUtils and is shared, not per adapter. Example with an
        // interstitialFrequency of 3: launches 1 and 2 start directly, launch 3 tries an ad. If no
        // ad is available the counter is not reset, so each later launch tries again until one is.
        AppUtils.clicksSinceAd += 1;
        if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency) {
            final InterstitialAd interstitialAd = AdManager.getInterstitialAd();
            if (interstitialAd != null) {
                // When an ad is available the counter restarts from 0 and the intent is not
                // started here; it is handed to AdManager as the pending intent instead.
                AppUtils.clicksSinceAd=0;
                final android.app.AlertDialog dialog = AppUtils.createLoadingDialog(activity);
                dialog.show();
                AdManager.setPendingIntent(intent);
                // The loading dialog stays up for the delay and is dismissed just before the ad
                // shows. If the activity has gone by then, neither happens and the queued intent
                // is dropped.
                DelayedActions.runDelayed(activity, AppConstants.adDelayMillis, new DelayedActions.DelayCallback() {
                    @Override
                    public void onActivityGone() {
                        AdManager.setPendingIntent(null);
                    }

                    @Override
                    public void onDelayElapsed() {
                        dialog.dismiss();
                        interstitialAd.show(activity);
                    }
                });
            } else {
                context.startActivity(intent);
            }
        } else{
            context.startActivity(intent);
        }
    }

    private boolean isServiceRunning(Class<?> serviceClass) {
        // Compares the class name against every running service the ActivityManager reports, with
        // no cap on how many are listed; returns false when none match.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
