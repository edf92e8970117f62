/*
 * RecyclerView holder that finds a category row's image and title once at creation and exposes
 * them as public fields for the adapter to fill.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;

public class CategoryImageViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView titleText;

    public CategoryImageViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView
                .findViewById(R.id.category_image_list_Thumb);
        titleText= (TextView) itemView.findViewById(R.id.category_image_lsit_text);
    }

}
