/*
 * Lists PDF items in a RecyclerView beneath a header that shows the title and description passed
 * to the constructor. getItemViewType returns the header type for position 0 and the PDF type for
 * every other position. onCreateViewHolder and ListingViewHolder choose the layout and look up
 * views by that type. Binding a PDF row sets its texts, loads its thumbnail and attaches a click
 * that opens DetailPDFActivityTwo with the item's source name, showing an interstitial ad first
 * when the shared click counter reaches its limit. The row count equals items.size() and row N
 * reads items.get(N), so the header takes the slot of index 0.
 */
package com.mt.cinemamoviesonline.dataadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.allactivities.DetailPDFActivityTwo;
import com.mt.cinemamoviesonline.datamodel.ItemSummary;
import com.mt.cinemamoviesonline.dbmanager.DatabaseHelper;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.interfaces.ApiService;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.FontUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class PdfListingAdapter extends RecyclerView.Adapter<PdfListingAdapter.ListingViewHolder> {
    private ArrayList<ItemSummary> items;
    private Context context;
    /**
     * View type tags. getItemViewType, onCreateViewHolder and ListingViewHolder all compare
     * against these two values, so they must stay distinct.
     */
    private int headerViewType = 101;
    private int pdfViewType = 102;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Activity activity;
    private ApiService apiService;
    /**
     * Both typefaces are loaded from assets once here and reused on every bind.
     */
    private Typeface lightFont;
    private Typeface regularFont;
    private String headerTitle;
    private String headerDescription;

    public PdfListingAdapter(ArrayList<ItemSummary> items, Context context, Activity activity, String headerTitle, String headerDescription){
        this.items = items;
        this.context = context;
        this.activity = activity;
        lightFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Light.ttf");
        regularFont = Typeface.createFromAsset(context.getAssets(), "Fonts/Lato-Regular.ttf");
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();
        b.cacheInMemory(true);
        b.imageScaleType(ImageScaleType.EXACTLY);
        b.bitmapConfig(Bitmap.Config.RGB_565);
        b.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(AppConstants.fadeInMillis));
        b.considerExifParams(true);
        displayOptions = b.build();

        new DatabaseHelper(context);

        apiService = ServiceLocator.getRetrofit(context).create(ApiService.class);
        this.headerTitle = headerTitle;
        this.headerDescription = headerDescription;
    }

    @Override
    public ListingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        // viewType always comes from getItemViewType, so one of the two branches runs and view is
        // set before the holder is built.
        if (viewType == headerViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_listing_item_view_header_layout, parent, false);
        }

        else if(viewType == pdfViewType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pdf_listing_item_layout, parent, false);
        }

        ListingViewHolder viewHolder = new ListingViewHolder(view, viewType);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ListingViewHolder holder, int position) {


        // This test mirrors getItemViewType. Header fields are therefore non-null here and PDF
        // fields are non-null in the else branch.
        if(position == 0){

            holder.headerTitleView.setText(headerTitle);
            holder.headerDescriptionView.setText(headerDescription);
            holder.headerTitleView.setTypeface(FontUtils.getBoldTypeface(context));
            holder.headerDescriptionView.setTypeface(FontUtils.getRegularTypeface(context));
        }
        else {

            holder.pdfTitleView.setText(items.get(position).getTitle());
            holder.pdfTitleView.setTypeface(regularFont);
            holder.pdfDescriptionView.setTypeface(lightFont);
            holder.pdfDescriptionView.setText(items.get(position).getShortDesc());
            // The thumbnail URL is main_url + CategoryDataImagePath + image name. A name ending in
            // ".gif" is loaded with Glide.
            String image_url = context.getApplicationContext().getResources().getString(R.string.main_url) + AppConstants.CategoryDataImagePath + items.get(position).getImage();
            if(image_url.contains(".gif")) {
                com.bumptech.glide.GifTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(image_url).asGif();
                // GIF thumbnails show the default banner image until Glide finishes, then
                // cross-fade in.
                request.placeholder(R.mipmap.ic_defult_banner_image);
                request.crossFade();
                request.into(holder.thumbnailView);
            }
            else{
                imageLoader.displayImage(image_url, holder.thumbnailView, displayOptions, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // The bitmap is stretched to the view with FIT_XY. Empty failure and
                            // cancel callbacks leave whatever the recycled view already held.
                            holder.thumbnailView.setImageBitmap(bitmap);
                            holder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent uses the item at the bind-time position, captured when the
                    // listener was created.
                    Intent int_details = new Intent(context, DetailPDFActivityTwo.class);
                    int_details.putExtra("sourceName", items.get(position).getSourceName());
                    // This click counter is shared through AppUtils. Once it reaches
                    // interstitialFrequency and an ad is loaded, the ad is shown, the counter
                    // resets and the intent is queued to start after the ad.
                    AppUtils.clicksSinceAd++;
                    if (AppUtils.clicksSinceAd >= AppConstants.interstitialFrequency)
                    {
                        InterstitialAd mInterstitialAd = AdManager.getInterstitialAd();
                        // When no interstitial is loaded, the counter is not reset, so each later
                        // click tries again. For example, with a frequency of 3 and no ad ready,
                        // clicks three, four and so on each start the activity directly until an
                        // ad is available.
                        if(mInterstitialAd!=null) {
                            AppUtils.clicksSinceAd = 0;
                            mInterstitialAd.show(activity);
                            AdManager.setPendingIntent(int_details);
                        }
                        else {
                            context.startActivity(int_details);
                        }

                    } else {
                        context.startActivity(int_details);

                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only the fields for the holder's own view type are looked up; the others stay null. Header
     * fields may only be used at position 0 and PDF fields everywhere else.
     */
    class ListingViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnailView;
        public TextView pdfTitleView;
        public TextView pdfDescriptionView;
        public LinearLayout contentLayout;
        TextView headerTitleView;
        TextView headerDescriptionView;

        public ListingViewHolder(View itemLayoutView, int viewType) {
            super(itemLayoutView);

            if(viewType == headerViewType){
                headerTitleView = (TextView)itemLayoutView.findViewById(R.id.video_listing_title);
                headerDescriptionView = (TextView)itemLayoutView.findViewById(R.id.video_listing_description);
            }

            else if(viewType == pdfViewType) {
                thumbnailView = (ImageView) itemLayoutView.findViewById(R.id.pdfThumb);
                pdfTitleView = (TextView)itemLayoutView.findViewById(R.id.pdfTitle);
                pdfDescriptionView = (TextView)itemLayoutView.findViewById(R.id.pdfDiscription);
                contentLayout = (LinearLayout)itemLayoutView.findViewById(R.id.contentLinearlayout);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the header. An empty list gives a count of 0, so no rows are shown,
        // not even the header.
        if(position == 0){
            return headerViewType;
        }

        else{
            return pdfViewType;
        }
    }
}
