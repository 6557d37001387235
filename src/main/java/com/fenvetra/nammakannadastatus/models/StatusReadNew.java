package com.fenvetra.nammakannadastatus.models;

/**
 * One status as Gson reads it from the API and from the "myjson" extra: the video url, its thumbnail
 * (vimage) and its category id.
 */
public class StatusReadNew {
    private int id;
    private String video;
    private String vimage;
    private int cat;

    public int getId() {
        return id;
    }

    public String getVideo() {
        return video;
    }

    public String getVimage() {
        return vimage;
    }

    public int getCat() {
        return cat;
    }
}
