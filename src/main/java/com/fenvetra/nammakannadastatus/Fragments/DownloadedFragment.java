/*
 * Builds a two-column grid of the video files in HelperMethods.saveFolder(), read once when the
 * view is created. The files are sorted newest first by last-modified time, filtered by extension
 * and wrapped as WAImageModel paths for WAVideoAdapter. A tap passes the tapped item's path to
 * VideoActivity as the "video" extra, and long presses do nothing.
 */
package com.fenvetra.nammakannadastatus.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetra.nammakannadastatus.VideoActivity;
import com.fenvetra.nammakannadastatus.statussaver.HelperMethods;
import com.fenvetra.nammakannadastatus.statussaver.RecyclerClick_Listener;
import com.fenvetra.nammakannadastatus.statussaver.RecyclerTouchListener;
import com.fenvetra.nammakannadastatus.statussaver.WAImageModel;
import com.fenvetra.nammakannadastatus.statussaver.WAVideoAdapter;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The videos in the save folder, newest first, two to a row; a tap plays one.
 */
public class DownloadedFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ArrayList<WAImageModel> videos = new ArrayList<>();
        // listFiles returns null when the folder is missing or cannot be read, and the grid then
        // stays empty.
        File[] files = HelperMethods.saveFolder().listFiles();
        if (files != null) {
            // Sorting happens before filtering, so the kept files stay in newest-first order.
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            for (File file : files) {
                // matches must cover the whole name and is case-sensitive, so "clip.mp4" is kept
                // but "clip.MP4" is not.
                if (file.getName().matches(".*\\.(mp4|avi|mkv|gif)")) {
                    videos.add(new WAImageModel(file.getAbsolutePath()));
                }
            }
        }
        final WAVideoAdapter adapter = new WAVideoAdapter(getActivity(), videos);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                // Sends the absolute path stored in the tapped item's WAImageModel.
                intent.putExtra("video", adapter.getItem(position).getPath());
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return recyclerView;
    }
}
