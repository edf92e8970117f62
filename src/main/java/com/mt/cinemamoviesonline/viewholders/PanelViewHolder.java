/*
 * RecyclerView holder for panel rows of several kinds. The constructor looks up a different set of
 * child views for each viewType and stores the type. Types 0 through 8, 10 and 11 have branches;
 * any other value, such as 9, binds nothing. Public fields that a given type does not bind stay
 * null, so the adapter must touch only the fields matching the type it passed in.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.TemplateView;
import com.mt.cinemamoviesonline.R;

public class PanelViewHolder extends RecyclerView.ViewHolder {
    public Button viewAllButton;
    public TextView headingText,moreItemsText, panelName, shortDescription;
    public ImageView bannerImage, firstImage, secondImage
            , thirdImage, fourthImage,videoImage;
    public RecyclerView panelRecyclerView;
    public RelativeLayout completePanel;
    /**
     * Copied from the constructor argument. It is package-private, so only code in this package
     * can read it.
     */
    int viewType;
    public TemplateView admobTemplate,admobBlockTemplate;
    public FrameLayout fbNativeAds;
    public TextView reservedAdsText;
    public PanelViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType=viewType;
        // Types 1 and 7 bind the same views: more-items text, panel name, categories list and
        // short description.
        if(viewType==1)
        {
            moreItemsText = (TextView) itemView.findViewById(R.id.moreItens);
            completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
            RelativeLayout layout =(RelativeLayout)itemView.findViewById(R.id.panelLayout);
            panelName= (TextView) itemView.findViewById(R.id.panelName);
            panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.panelCategoriesRV);
            shortDescription= (TextView) itemView.findViewById(R.id.panel_short_description);

        }
        else if(viewType==7){
            moreItemsText = (TextView) itemView.findViewById(R.id.moreItens);
            completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
            RelativeLayout layout =(RelativeLayout)itemView.findViewById(R.id.panelLayout);
            panelName= (TextView) itemView.findViewById(R.id.panelName);
            panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.panelCategoriesRV);
            shortDescription= (TextView) itemView.findViewById(R.id.panel_short_description);

        }
        else if(viewType==5){//wallpapers
            // Wallpaper panels bind a heading, four images and a banner instead of a nested list.
            // Their shortDescription comes from a wallpaper-specific id.
            completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
            headingText= (TextView) itemView.findViewById(R.id.panel_row_text_heading);
            shortDescription= (TextView) itemView.findViewById(R.id.wallpaper_panel_short_description);
            firstImage=(ImageView) itemView.findViewById(R.id.panel_row_first_image);
            secondImage=(ImageView) itemView.findViewById(R.id.panel_row_second_image);
            thirdImage=(ImageView) itemView.findViewById(R.id.panel_row_third_image);
            fourthImage=(ImageView) itemView.findViewById(R.id.panel_row_forth_image);
            bannerImage=(ImageView) itemView.findViewById(R.id.panel_row_banner_image);

        }else if(viewType==4){//audios
            // Audio panels add a view-all button and use their own list id.
            completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
            RelativeLayout layout =(RelativeLayout)itemView.findViewById(R.id.panelLayout);
            panelName= (TextView) itemView.findViewById(R.id.panelName);
            panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.audio_panel_RV);
            shortDescription= (TextView) itemView.findViewById(R.id.panel_short_description);
            viewAllButton=(Button)itemView.findViewById(R.id.audio_panel_view_all_btn);

        }
        else if(viewType==3) //videos
        {
            // Video panels bind one image instead of a nested list, so panelRecyclerView stays
            // null.
            completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
            RelativeLayout layout =(RelativeLayout)itemView.findViewById(R.id.panelLayout);
            panelName= (TextView) itemView.findViewById(R.id.panelName);
            shortDescription= (TextView) itemView.findViewById(R.id.panel_short_description);
            videoImage=(ImageView)itemView.findViewById(R.id.video_panel_imageview);
            LinearLayout nativeAdLayout=(LinearLayout) itemView.findViewById(R.id.video_panel_native_ad);
        }
        else if(viewType==2)
        {
            // Types 2 and 6 share the news list id; only type 6 also binds shortDescription.
            completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
            RelativeLayout layout =(RelativeLayout)itemView.findViewById(R.id.panelLayout);
            panelName= (TextView) itemView.findViewById(R.id.panelName);
            panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.news_panel_RV);
            LinearLayout nativeAdLayout=(LinearLayout) itemView.findViewById(R.id.news_one_panel_native_ad);
        }

        else if(viewType==6)
        {

                completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
                RelativeLayout layout =(RelativeLayout)itemView.findViewById(R.id.panelLayout);
                panelName= (TextView) itemView.findViewById(R.id.panelName);
                panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.news_panel_RV);
                shortDescription= (TextView) itemView.findViewById(R.id.panel_short_description);
           LinearLayout nativeAdLayout=(LinearLayout) itemView.findViewById(R.id.news_two_panel_native_ad);
        }
        else if(viewType==0)
        {
            // The type 0 row binds no fields, so every public field stays null.
            ProgressBar progressBar=(ProgressBar)itemView.findViewById(R.id.progressBar1);
        }
        else if(viewType==8){//tabs
            // Tab panels bind the same views as types 1 and 7, but take their list from the tabs
            // id.
            moreItemsText = (TextView) itemView.findViewById(R.id.moreItens);
            completePanel=(RelativeLayout)itemView.findViewById(R.id.completePanel);
            RelativeLayout layout =(RelativeLayout)itemView.findViewById(R.id.panelLayout);
            panelName= (TextView) itemView.findViewById(R.id.panelName);
            panelRecyclerView = (RecyclerView) itemView.findViewById(R.id.tabsRecyclerView);
            shortDescription= (TextView) itemView.findViewById(R.id.panel_short_description);

        }
        else if(viewType==10){
            // Type 10 binds two admob native templates, and type 11 binds fbNativeAds with its
            // reserved-ads text. Neither binds any panel field.
            admobTemplate= (TemplateView) itemView.findViewById(R.id.admobAdsTemplate);
            admobBlockTemplate= (TemplateView) itemView.findViewById(R.id.admobBlockAdsTemplate);

        }
        else if(viewType==11){
            fbNativeAds = (FrameLayout) itemView.findViewById(R.id.fbNativeAds);
            reservedAdsText=(TextView)itemView.findViewById(R.id.ReservedForAds);
        }
    }

}
