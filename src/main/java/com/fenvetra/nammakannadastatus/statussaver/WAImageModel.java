/*
 * Holds one item's path: a saved file path in DownloadedFragment, or a thumbnail url in
 * MainActivity.
 */
package com.fenvetra.nammakannadastatus.statussaver;

public class WAImageModel {
    private String path;

    public WAImageModel(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
