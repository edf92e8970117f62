/*
 * Shows media items as titled image tiles in a RecyclerView. The constructor creates one
 * LayoutInflater, one set of Universal Image Loader options and the title typeface, and every bind
 * reuses them. Each bind sets the title, dims the thumbnail to half opacity and loads the image.
 * The URL is the main_url resource plus CategoryDataImagePath plus the item's image name, loaded
 * through Glide when it contains ".gif" and through Universal Image Loader otherwise. No click
 * handling is attached to the rows.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.MediaItem;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.viewholders.CategoryImageViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.ArrayList;

public class ImageCategoryAdapter extends RecyclerView.Adapter<CategoryImageViewHolder> {
    private ArrayList<MediaItem> items;

    private Context context;
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;
    /**
     * Read from assets once in the constructor, so binds do not open the font file for every row.
     */
    private Typeface titleFont;

    public ImageCategoryAdapter(ArrayList<MediaItem> items, Context context){
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();

        // Unlike the other adapters' options, these omit considerExifParams, so EXIF orientation
        // is not applied to these thumbnails.
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.imageScaleType(ImageScaleType.EXACTLY);
        b.bitmapConfig(Bitmap.Config.RGB_565);
        b.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        displayOptions = b.build();

        Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        titleFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
    }

    @Override
    public CategoryImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = inflater.inflate(R.layout.image_category_item, parent, false);

        // Return a new holder instance
        CategoryImageViewHolder viewHolder = new CategoryImageViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CategoryImageViewHolder holder, int position) {


        holder.titleText.setText(items.get(position).getTitle());
        holder.titleText.setTypeface(titleFont);

        String image_url = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.CategoryDataImagePath + items.get(position).getImage();

        // Alpha is set on every bind, so a recycled holder always shows at half opacity, whichever
        // image ends up in it.
        holder.thumbnail.setAlpha(0.5f);
        if(image_url.contains(".gif")) {
            // GIF loads get a cross-fade but no placeholder.
            com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(image_url).asGif();
            request.crossFade();
            request.into(holder.thumbnail);
        }
        else{
            imageLoader.displayImage(image_url, holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    // CENTER_CROP fills the tile while keeping the aspect ratio and trims the
                    // overflow. The empty failure, cancel and progress callbacks leave the view as
                    // it was when a load does not finish.
                    holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    holder.thumbnail.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String s, View view, int current, int total) {

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
