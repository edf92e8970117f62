/*
 * Feeds a grid of promoted apps, one cell per AppsPackage, showing the app name and an image whose
 * URL is built from main_url, AppImagePath and the item's images value. getView reuses the cell
 * view the grid hands back, keeping its looked-up views in a PromotionViewHolder stored as the
 * view's tag, so findViewById runs only when a new cell is inflated. URLs containing ".gif" are
 * loaded with Glide, all others with the shared ImageLoader and the options built once in the
 * constructor.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.AppsPackage;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PromotionGridAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<AppsPackage> items;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    public class PromotionViewHolder {
        ImageView thumbImage;
        TextView titleText;

        public PromotionViewHolder(View convertView) {
            this.thumbImage = (ImageView) convertView.findViewById(R.id.news_detail_promotion_thumb_image);
            this.titleText = (TextView) convertView.findViewById(R.id.news_detail_promotion_title);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public PromotionGridAdapter(ArrayList<AppsPackage> items, Context context) {
        this.items = items;

        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.imageLoader = ImageLoader.getInstance();
        // Options shared by every cell: memory cache, view cleared before each load, exact
        // scaling, RGB_565 decoding, fade-in and EXIF-aware rotation.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        builder.considerExifParams(true);

        this.displayOptions = builder.build();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, with no link to the app itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PromotionViewHolder holder = null;

        // A null convertView means there is no cell to reuse, so one is inflated and its holder
        // stored in the tag; otherwise the tag set here earlier is read back, which relies on
        // every recycled view having come from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.news_detail_promotion_grid_view_item_layout, null);
            holder = new PromotionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PromotionViewHolder) convertView.getTag();
        }

        holder.titleText.setText(items.get(position).getName());
        holder.titleText.setTypeface(FontUtils.getRegularTypeface(context));
        // Reset so a reused cell does not show the previous app's image while the new one loads.
        holder.thumbImage.setImageResource(R.mipmap.transparent);
        PromotionViewHolder viewHolder = holder; // Effectively final copy for the listener

        String imageUrl = context.getResources().getString(R.string.main_url) + AppConstants.AppImagePath + items.get(position).getImages();


        // Only the URL text decides the loader; on a successful ImageLoader load FIT_XY stretches
        // the bitmap to fill the cell, ignoring its aspect ratio.
        if(imageUrl.contains(".gif")){
            com.bumptech.glide.GifTypeRequest<String> requestBuilder = Glide.with(this.context)
                    .load(imageUrl).asGif();
            requestBuilder.crossFade();
            requestBuilder.into(holder.thumbImage);
        } else {

            imageLoader.displayImage(imageUrl,
                    holder.thumbImage,
                    displayOptions,
                    new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            viewHolder.thumbImage.setImageBitmap(arg2);
                            viewHolder.thumbImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }
                    });
        }
        return convertView;
    }
}
