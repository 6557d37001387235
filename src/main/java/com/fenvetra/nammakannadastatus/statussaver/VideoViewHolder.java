/*
 * Holds one list item's thumbnail, selection check mark and play icon, each looked up once by id.
 */
package com.fenvetra.nammakannadastatus.statussaver;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.nammakannadastatus.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView, imageViewCheck, imageViewPlay;

    /**
     * The item root must be a ViewGroup; if one of the three ids is missing from the layout, that
     * field is null.
     */
    public VideoViewHolder(ViewGroup itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.image_view);
        imageViewCheck = itemView.findViewById(R.id.image_view_check);
        imageViewPlay = itemView.findViewById(R.id.image_view_play);
    }
}
