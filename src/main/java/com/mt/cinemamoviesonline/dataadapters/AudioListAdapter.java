/*
 * Feeds a ListView with song rows, each showing a title, a thumbnail and a play/pause button. Each
 * item's pinned flag drives the row's icon and background. Tapping a button moves or toggles that
 * flag, drives PlaybackController, and keeps AppState.selectedIndex pointing at the pinned row.
 * Afterwards the whole list is redrawn. Thumbnails whose URL contains ".gif" go through Glide, and
 * all others go through Universal Image Loader with one shared set of display options.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.AudioDetailActivity;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.dbmanager.DatabaseHelper;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.AppState;
import com.mt.cinemamoviesonline.utilities.PlaybackController;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.viewholders.AudioListHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AudioListAdapter extends BaseAdapter {

    /**
     * This is the caller's list, held by reference. The setPinned calls made by the click handler
     * therefore change the very items the caller holds.
     */
    private ArrayList<NewsItem> songs;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private ApiService apiService;
    private Typeface typeface;

    public AudioListAdapter(ArrayList<NewsItem> items, Context mContext, Activity activity) {
        songs = items;
        context = mContext;

        // The font is read from assets once per adapter rather than once per row.
        typeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        imageLoader = ImageLoader.getInstance();
        apiService = ServiceLocator.getRetrofit(context).create(ApiService.class);
        new DatabaseHelper(context);
        inflater =
                (LayoutInflater)
                        context.getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
        // The image options cache decoded bitmaps in memory and scale them exactly to the view.
        // RGB_565 uses 2 bytes per pixel instead of 4. Images fade in over
        // AppConstants.fadeInMillis, and EXIF orientation is honoured.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        builder.considerExifParams(true);
        displayOptions = builder.build();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View view = convertView;
        AudioListHolder holder = null;

        // A new row is inflated and its holder is stored as the view tag. A recycled row gets its
        // holder back from that tag instead of looking its views up again.
        if (view == null) {
            view = inflater.inflate(R.layout.audio_detail_list_item_layout, null);
            holder = new AudioListHolder(view);
            view.setTag(holder);
        } else {
            holder = (AudioListHolder) view.getTag();
        }
        // Rows are recycled, so the typeface, text, icon and background are all set again on every
        // bind. Otherwise a row would show values left over from another item.
        holder.titleText.setTypeface(typeface);
        holder.titleText.setText(songs.get(position).getTitle());
        holder.playButton.setImageResource(R.mipmap.ic_play);
        holder.itemLayout.setBackgroundResource(R.drawable.audio_list_item_bg);

        // A pinned item shows the pause icon and the selected background, and every other item
        // shows the play icon and the plain background.
        if (songs.get(position).isPinned()) {
            holder.playButton.setImageResource(R.mipmap.ic_pause);
            holder.itemLayout.setBackgroundResource(R.drawable.audio_list_select_item_bg);
        } else {
            holder.playButton.setImageResource(R.mipmap.ic_play);
            holder.itemLayout.setBackgroundResource(R.drawable.audio_list_item_bg);
        }
        String url = "";
        // Featured items hold a full image URL. All other items hold a name that is appended to
        // main_url plus CategoryDataImagePathAlt.
        if (songs.get(position).isFeatured()) {
            url = songs.get(position).getImage();
        } else {
            url = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.CategoryDataImagePathAlt + songs.get(position).getImage();
        }

        if (url != null) {
            // The test looks for ".gif" anywhere in the URL, not only at its end.
            if (url.contains(".gif")) {
                com.bumptech.glide.GifTypeRequest<String> gifRequest = Glide.with(context).load(url).asGif();
                gifRequest.crossFade();
                gifRequest.into(holder.thumbnail);
            } else {
                final AudioListHolder finalHolder = holder;
                imageLoader.displayImage(url, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The loaded bitmap is stretched with FIT_XY to fill the thumbnail.
                        finalHolder.thumbnail.setImageBitmap(loadedImage);
                        finalHolder.thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
        }


        holder.playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Tapping the row that is already selected only flips its pinned flag, pausing
                // when it was pinned and playing when it was not. AppState.selectedIndex must be a
                // valid index into songs, or get throws.
                if (AppState.selectedIndex == position) {
                    if (songs.get(AppState.selectedIndex).isPinned()) {
                        songs.get(AppState.selectedIndex).setPinned(false);
                        PlaybackController.pauseSong(context);

                    } else {
                        songs.get(AppState.selectedIndex).setPinned(true);
                        PlaybackController.playSong(context);
                    }
                } else if (AppState.selectedIndex != position) {

                    // Tapping a different row unpins the old selection, pins this row and plays
                    // it. For example, with selectedIndex 2 and a tap on row 5, item 2 is
                    // unpinned, item 5 is pinned, and selectedIndex becomes 5.
                    if (songs.get(AppState.selectedIndex).isPinned()) {
                        songs.get(AppState.selectedIndex).setPinned(false);
                        songs.get(position).setPinned(true);
                        AppState.selectedIndex = position;
                        // selectedIndex must be updated before playCurrent, which plays the item
                        // at that index.
                        PlaybackController.playCurrent(context);
                    } else {

                        songs.get(AppState.selectedIndex).setPinned(false);
                        songs.get(position).setPinned(true);
                        AppState.selectedIndex = position;
                        PlaybackController.playCurrent(context);
                    }
                    AppState.selectedIndex = position;
                    // The player controls are refreshed only when the adapter was built with the
                    // detail activity as its context.
                    if (context instanceof AudioDetailActivity) {
                        AudioDetailActivity activity = (AudioDetailActivity) context;
                        activity.refreshPlayerState();
                    }
                }
                // A full redraw is needed because a tap can change two rows at once: the newly
                // pinned row and the one that was unpinned.
                notifyDataSetChanged();
            }
        });
        return view;
    }

}
