/*
 * Feeds a list of status media entries into a RecyclerView grid and tracks which positions the
 * user has selected. Each bound cell loads the entry's file path as a bitmap through Glide and
 * shows either a check mark or a play icon, depending on the selection set. The list is the one
 * passed to the constructor, changed in place, so its other holders see updates; selection is
 * keyed by adapter position, not by item.
 */
package com.fenvetra.nammakannadastatus.statussaver;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.fenvetra.nammakannadastatus.R;

import java.util.ArrayList;

public class WAVideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    private Context context;
    private ArrayList<WAImageModel> arrayList;
    /**
     * Holds only selected positions mapped to true, because selectView deletes a key instead of
     * storing false, so its size is the selection count.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public WAVideoAdapter(Context context, ArrayList<WAImageModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public WAImageModel getItem(int i)
    {
        return arrayList.get(i);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return (null != arrayList ? arrayList.size() : 0);
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public void removeSelection() {
        // Replacing the array drops every selection at once; an object obtained earlier from
        // getSelectedIds keeps its old contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // A position never selected reads as false from the sparse array, so the first toggle
        // selects it.
        selectView(position, !mSelectedItemsIds.get(position));

    }

    // replaces the adapter's items with the given list.
    public void updateData(ArrayList<WAImageModel> filterelist) {
        // The constructor's list is emptied and refilled in place; passing that same list here
        // would leave it empty, since it is cleared before addAll.
        arrayList.clear();
        arrayList.addAll(filterelist);
        // below line is to notify our adapter
        // as change in recycler view data.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder viewholder, int i) {
        // The requested size is the image view's current width and height, and the bitmap is
        // center-cropped to fill it.
        RequestOptions requestOptions = new RequestOptions().override(viewholder.imageView.getWidth(), viewholder.imageView.getHeight()).centerCrop();
        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(arrayList.get(i).getPath())
                .transition(BitmapTransitionOptions.withCrossFade())
                .into(viewholder.imageView);
        // Both branches set both icons because view holders are reused across positions and may
        // carry the previous state.
        if (mSelectedItemsIds.get(i)){
            viewholder.imageViewCheck.setVisibility(View.VISIBLE);
            viewholder.imageViewPlay.setVisibility(View.GONE);
        }else {
            viewholder.imageViewCheck.setVisibility(View.GONE);
            viewholder.imageViewPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.wa_video_list_item, viewGroup, false);
        VideoViewHolder viewHolder = new VideoViewHolder(itemView);
        return viewHolder;
    }

}
