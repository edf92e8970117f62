/*
 * Binds song items into RecyclerView rows for display only, showing each title in the regular
 * typeface, a play icon and a thumbnail. The adapter attaches no click handling and never reads an
 * item's pinned state. Thumbnails whose URL contains ".gif" load through Glide, and all others
 * load through Universal Image Loader.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.NewsItem;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.viewholders.AudioItemViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class AudioRecyclerAdapter extends RecyclerView.Adapter<AudioItemViewHolder> {

    private ArrayList<NewsItem> songs;
    private Context context;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    /**
     * These options match the ones in AudioListAdapter: memory cache, exact scaling, RGB_565 and a
     * fade-in over AppConstants.fadeInMillis.
     */
    public AudioRecyclerAdapter(ArrayList<NewsItem> mSongs, Context mContext) {
        songs = mSongs;
        context = mContext;
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        builder.considerExifParams(true);
        displayOptions = builder.build();


    }

    @Override
    public void onBindViewHolder(final AudioItemViewHolder holder, final int position) {
        holder.titleText.setTypeface(FontUtils.getRegularTypeface(context));
        holder.titleText.setText(songs.get(position).getTitle());
        // The icon here is always the play icon, whatever the item's pinned state.
        holder.playButton.setImageResource(R.mipmap.ic_play);
        String url = "";
        // A featured item's image is already a full URL. Any other item's image name is joined to
        // main_url plus CategoryDataImagePathAlt.
        if (songs.get(position).isFeatured()) {
            url = songs.get(position).getImage();
        } else {
            url = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.CategoryDataImagePathAlt + songs.get(position).getImage();
        }
        if (url.contains(".gif")) {
            com.bumptech.glide.GifTypeRequest<String> gifRequest = Glide.with(context).load(url).asGif();
            gifRequest.crossFade();
            gifRequest.into(holder.thumbnail);
        } else {

            imageLoader.displayImage(url, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The bitmap is set on the captured holder and cropped to fill it. This
                    // differs from the list adapter, which stretches it with FIT_XY.
                    holder.thumbnail.setImageBitmap(loadedImage);
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    @Override
    public AudioItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The row is inflated against the parent with attach set to false. The parent's layout
        // params still apply, and RecyclerView attaches the view itself.
        View itemView = LayoutInflater.
                from(viewGroup.getContext()).
                inflate(R.layout.audio_detail_list_item_layout, viewGroup, false);

        return new AudioItemViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
