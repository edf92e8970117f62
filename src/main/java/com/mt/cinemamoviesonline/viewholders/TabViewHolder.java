/*
 * RecyclerView holder that binds the single tab-name text view of a tab row once at creation.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;

public class TabViewHolder extends RecyclerView.ViewHolder {
    public TextView tabNameText;
    public TabViewHolder(View itemView) {
        super(itemView);
        tabNameText=(TextView)itemView.findViewById(R.id.tabNameTV);
    }

}
