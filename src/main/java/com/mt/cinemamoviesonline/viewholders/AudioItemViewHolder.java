/*
 * RecyclerView holder that looks up one audio row's thumbnail, play button and title once, when
 * the holder is created, so binding code can reuse the public fields.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.R;

public class AudioItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView thumbnail,playButton;
    public TextView titleText;

    public AudioItemViewHolder(View itemView) {
        super(itemView);
        thumbnail = (ImageView) itemView
                .findViewById(R.id.audioThumb);
        playButton= (ImageView) itemView.findViewById(R.id.audio_List_Item_play);
        titleText= (TextView) itemView.findViewById(R.id.audioText);
    }
}
