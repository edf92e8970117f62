/*
 * Plain holder, not a RecyclerView.ViewHolder, that looks up one audio row's thumbnail, play and
 * add-to-queue buttons, title and enclosing layout once in its constructor. It shares the
 * thumbnail, play and title ids with AudioItemViewHolder.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mt.cinemamoviesonline.R;

public class AudioListHolder {
    public ImageView thumbnail,playButton,addToQueueButton;
    public TextView titleText;
    public LinearLayout itemLayout;
    public AudioListHolder(View itemView) {
        thumbnail = (ImageView) itemView
                .findViewById(R.id.audioThumb);
        playButton= (ImageView) itemView.findViewById(R.id.audio_List_Item_play);
        titleText= (TextView) itemView.findViewById(R.id.audioText);
        itemLayout = (LinearLayout) itemView.findViewById(R.id.audioItemLayout);
        addToQueueButton = (ImageView) itemView.findViewById(R.id.audio_List_Item_addtoqueue);

    }
}
