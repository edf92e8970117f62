/*
 * Binds a list of VideoItem objects to ListView rows, each showing a title, a description and a
 * thumbnail that Universal Image Loader loads asynchronously. The constructor builds the state
 * that all rows share: the inflater, the image display options and two Lato typefaces loaded once
 * from assets. getView then only fills a recycled or newly inflated row. The row count comes
 * straight from the list passed in, which is held by reference.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.VideoItem;
import com.mt.cinemamoviesonline.dbmanager.DatabaseHelper;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.viewholders.VideoDetailHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    /**
     * Not copied, so getCount and getView see later changes to the caller's list once the view
     * refreshes; a null list makes getCount throw.
     */
    private ArrayList<VideoItem> videoList;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    ApiService apiService;
    Typeface lightTypeface, regularTypeface;
    Context context;

    public VideoListAdapter(Context context,ArrayList<VideoItem> videoList, String moduleName, String videoPlayer) {

        this.videoList = videoList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        // Decodes with a power-of-two sample size that keeps the image at least as large as the
        // view, e.g. a 1280-pixel-wide image for a 300-pixel view is decoded at 1/4 width, 320
        // pixels, since 1/8 would give 160.
        b.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
        // The display fade is given AppConstants.fadeInMillis as its duration.
        b.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        // Keeps decoded bitmaps in memory, so a row scrolled back into view can show its thumbnail
        // without decoding it again.
        b.cacheInMemory();
        displayOptions = b.build();
        // Both fonts are created once here and shared by every row; createFromAsset throws if the
        // file is missing under assets/Fonts.
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        new DatabaseHelper(context);
        this.context = context;
        apiService = ServiceLocator.getRetrofit(context)
                .create(ApiService.class);
    }

    @Override
    public int getCount() {
        // An empty list gives zero rows, so getView is not called.
        return videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        final VideoDetailHolder holder;

        // With no row to recycle, one is inflated and its holder stored as the tag; a recycled row
        // gets its holder back from the tag, which works because every row is made in this branch.
        if(convertView==null) {
            convertView = inflater.inflate(R.layout.video_item_row, null);

            // set ui elements reference to the holder .
            holder = new VideoDetailHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder=(VideoDetailHolder)convertView.getTag();
        }

        // Fonts and text are set on each call, not only on inflation, because a recycled row still
        // shows the previous item's content.
        holder.titleText.setTypeface(regularTypeface);
        holder.descriptionText.setTypeface(lightTypeface);
        holder.titleText.setText(videoList.get(position).getTitle());
        holder.descriptionText.setText(videoList.get(position).getDescription());
        // type 101 items build their thumbnail address from the video id
        String thumb  = videoList.get(position).getType() == 101
                ? ApiEndpoints.youtubeThumbnailBase + videoList.get(position).getVideoId() + "/mqdefault.jpg":videoList.get(position).getThumbnailUrl();

        // While loading, the default video icon is shown centred; on success the bitmap fills the
        // view with CENTER_CROP. The empty failure and cancel callbacks leave the icon in place.
        imageLoader.displayImage(
                thumb,
                holder.thumbnail,displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        holder.thumbnail.setImageResource(R.mipmap.ic_default_video);
                        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {


                        holder.thumbnail.setImageBitmap(loadedImage);
                        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }

                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    }
                });

        return convertView;
    }
}
