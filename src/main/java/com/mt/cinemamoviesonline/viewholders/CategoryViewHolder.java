/*
 * RecyclerView holder for category rows; its constructor chooses which child views to look up from
 * the viewType it receives. Fields that belong to other row kinds stay null, so code using a
 * holder must read only the fields its type binds.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.global.CategoryType;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail,thumbOverlay,moreImage;
    public TextView nameText;
    public RelativeLayout imageLayout;
    public FrameLayout admobNativeLayout,fbNativeLayout;
    public CategoryViewHolder(View itemView, int viewType) {
        super(itemView);
        // The 505 branch and the final else bind the same four views, so any unrecognized type is
        // treated as a normal category row. The literal checks run first, so they win over the
        // CategoryType constants if values coincide.
        if(viewType==505){
            thumbnail = (ImageView) itemView
                    .findViewById(R.id.categoryThumb);
            nameText= (TextView) itemView.findViewById(R.id.categoryName);
            thumbOverlay= (ImageView) itemView.findViewById(R.id.categoryThumbOpacity);
            imageLayout= (RelativeLayout) itemView.findViewById(R.id.imageLayout);
        }else if(viewType==404){
            // In this branch imageLayout comes from the "more" layout id, not the regular image
            // layout id.
            imageLayout= (RelativeLayout) itemView.findViewById(R.id.category_more_image_layout);
            moreImage= (ImageView) itemView.findViewById(R.id.category_more_image);
        }else if(viewType ==CategoryType.ADMOB_AD){
            // Ad rows bind only their native-ad container field.
            admobNativeLayout= (FrameLayout) itemView.findViewById(R.id.admobNativeLayout);
            TextView reservedForAdsTv=(TextView)itemView.findViewById(R.id.ReservedForAds);
        }else if(viewType ==CategoryType.FB_AD){
            fbNativeLayout= (FrameLayout) itemView.findViewById(R.id.fbNativeCategoryAd);
            TextView reservedForAdsTv=(TextView)itemView.findViewById(R.id.ReservedForAds);
        }else{
            thumbnail = (ImageView) itemView
                    .findViewById(R.id.categoryThumb);
            nameText= (TextView) itemView.findViewById(R.id.categoryName);
            thumbOverlay= (ImageView) itemView.findViewById(R.id.categoryThumbOpacity);
            imageLayout= (RelativeLayout) itemView.findViewById(R.id.imageLayout);
        }

    }

}
