/*
 * Binds news articles into a RecyclerView in two layouts chosen by each article's own
 * getPosition() value, which also serves as the view type: 2 for a panel with heading, short
 * description and image, 6 for a compact tile whose thumbnail can be forced to a fixed size. Both
 * layouts build the image URL from main_url, NewsImagePath and the article's image name, then load
 * it with Glide when it is a GIF or with the shared ImageLoader otherwise. The two constructors
 * differ in whether a tile size is given and in whether thumbnails fade in.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.datamodel.NewsArticle;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.mt.cinemamoviesonline.viewholders.NewsViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    private Context context;

    private ArrayList<NewsArticle> items;

    /**
     * Tile size in pixels for type 6 rows; if either is zero no resizing happens and the layout's
     * own size is kept.
     */
    private int thumbWidth = 0;

    private int thumbHeight = 0;

    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions;

    @Override
    public void onBindViewHolder(final NewsViewHolder holder, int position) {

        String imageUrl = null;

        // Branches on the same value getItemViewType returns, so the holder was built for this
        // layout.
        if (items.get(position).getPosition() == 2) {

            holder.headingText.setText(items.get(position)
                    .getTitle());
            holder.headingText.setTypeface(FontUtils.getRegularTypeface(context));


            holder.descriptionText.setText(items.get(position).getShortDesc());
            holder.descriptionText.setTypeface(FontUtils.getRegularTypeface(context));


            imageUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.NewsImagePath
                    + items.get(position).getImage();

        } else if (items.get(position).getPosition() == 6) {
            ViewGroup.LayoutParams layoutParams = holder.thumbnail
                    .getLayoutParams();
            ViewGroup.LayoutParams headingLayoutParams = holder.headingText
                    .getLayoutParams();
            // Example: thumbWidth 300 and thumbHeight 200 give a 300 by 200 thumbnail and a
            // heading 300 wide and as tall as its text, so the title wraps under the image instead
            // of spreading wider.
            if (thumbWidth != 0 && thumbHeight != 0) {
                layoutParams.height = thumbHeight;
                layoutParams.width = thumbWidth;
                headingLayoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                headingLayoutParams.width = thumbWidth;

                holder.thumbnail.setLayoutParams(layoutParams);
                holder.headingText.setLayoutParams(headingLayoutParams);
            }

            imageUrl = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.NewsImagePath
                    + items.get(position).getImage();


            holder.headingText.setText(items.get(position)
                    .getTitle());
            holder.headingText.setTypeface(FontUtils.getRegularTypeface(context));
            // Cleared to a transparent image so a reused tile does not show the previous article's
            // picture while the new one loads.
            holder.thumbnail.setImageResource(R.mipmap.transparent);

        }

        // GIF detection is by substring; Glide cross-fades those, and every other URL goes to
        // ImageLoader, which on success sets the bitmap with CENTER_CROP.
        if (imageUrl.contains(".gif")) {
            com.bumptech.glide.GifTypeRequest<String> requestBuilder = Glide.with(this.context)
                    .load(imageUrl).asGif();
            requestBuilder.crossFade();
            requestBuilder.into(holder.thumbnail);
        } else {
            imageLoader.displayImage(imageUrl,
                    holder.thumbnail, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                            holder.thumbnail.setImageBitmap(arg2);
                            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                        }
                    });
        }
    }

    public NewsListAdapter(ArrayList<NewsArticle> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This constructor leaves the tile size at zero, so type 6 tiles keep their layout size;
        // unlike the sized constructor it adds a fade-in displayer.
        this.thumbHeight = 0;
        this.thumbWidth = 0;
        this.imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        // Clears the target view before each load, so a recycled row starts blank.
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        builder.considerExifParams(true);

        this.displayOptions = builder.build();

    }

    /**
     * Note the order: height comes before width, the reverse of the field layout.
     */
    public NewsListAdapter(ArrayList<NewsArticle> items, Context context, int thumbHeight, int thumbWidth) {
        this.items = items;
        this.context = context;
        this.thumbHeight = thumbHeight;
        this.thumbWidth = thumbWidth;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.resetViewBeforeLoading(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        builder.considerExifParams(true);

        this.displayOptions = builder.build();

    }

    @Override
    public long getItemId(int position) {
        // Ids are positional, so an article's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The value is a layout selector, not a list index; only 2 and 6 have layouts in
        // onCreateViewHolder.
        return items.get(position).getPosition();
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        NewsViewHolder vh = null;
         // Any other view type leaves itemView null, and the NewsViewHolder constructor then
         // receives null.
         if (viewType == 2) {
            // Inflated with no parent, so the root's layout_ attributes are not turned into layout
            // params.
            itemView = inflater.inflate(R.layout.news_panel_list_item_layout, null);
        } else if (viewType == 6) {
            itemView = inflater.inflate(R.layout.news_two_panel_item_layout, null);

        }
        vh = new NewsViewHolder(itemView, viewType);
        return vh;
    }
}
