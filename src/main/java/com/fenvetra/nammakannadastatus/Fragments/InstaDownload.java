package com.fenvetra.nammakannadastatus.Fragments;

import com.fenvetra.nammakannadastatus.downloader.VideoFragmentNew;

/**
 * The link downloader as FragmentActivity hosts it.
 */
public class InstaDownload extends VideoFragmentNew {
}
