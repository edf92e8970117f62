/*
 * Plain holder, not tied to RecyclerView, that looks up a video's description, title and thumbnail
 * views once so callers can set them without repeated lookups.
 */
package com.mt.cinemamoviesonline.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mt.cinemamoviesonline.R;

public class VideoDetailHolder {
    public ImageView thumbnail;
    public TextView titleText,descriptionText;
    public VideoDetailHolder(View itemView) {

        descriptionText = (TextView) itemView.findViewById(R.id.videoDiscription);
        titleText= (TextView) itemView.findViewById(R.id.videoTitle);
        thumbnail = (ImageView) itemView.findViewById(R.id.videoThumb);
    }
}
