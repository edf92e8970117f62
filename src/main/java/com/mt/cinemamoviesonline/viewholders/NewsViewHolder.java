/*
 * RecyclerView holder for news items that looks up different view ids depending on the panel type
 * passed in.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail;
    public TextView headingText,descriptionText;
    public NewsViewHolder(View itemView,int panelType) {
        super(itemView);
        // Type 2 binds thumbnail, heading and description. Every other type binds only a thumbnail
        // and heading from the second layout's ids, leaving descriptionText null.
        if(panelType==2)
        {
            thumbnail = (ImageView) itemView
                    .findViewById(R.id.news_thumnail);
            headingText = (TextView) itemView.findViewById(R.id.news_heading);
            descriptionText= (TextView) itemView.findViewById(R.id.news_description);
        }
        else
        {
            thumbnail = (ImageView) itemView
                    .findViewById(R.id.new_second_thumbnail);
            headingText = (TextView) itemView.findViewById(R.id.news_second_title);
        }
    }

}
