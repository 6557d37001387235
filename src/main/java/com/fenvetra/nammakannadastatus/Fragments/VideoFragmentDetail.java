/*
 * Builds a VideoView in code with a MediaController and starts playing the "video" argument as
 * soon as the view is created.
 */
package com.fenvetra.nammakannadastatus.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

/**
 * Plays the file path given as the "video" argument.
 */
public class VideoFragmentDetail extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VideoView videoView = new VideoView(getActivity());
        videoView.setMediaController(new MediaController(getActivity()));
        // getArguments is null when no arguments were set, so this fragment must be created with a
        // Bundle that holds "video".
        videoView.setVideoPath(getArguments().getString("video"));
        videoView.start();
        return videoView;
    }
}
