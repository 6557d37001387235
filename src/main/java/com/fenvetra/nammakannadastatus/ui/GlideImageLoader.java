/*
 * Shows a circular progress bar while Glide loads a URL into an image view, and hides the bar once
 * the request succeeds or fails. The two views are fixed at construction, so every call to
 * loadSimple reuses the same pair.
 */
package com.fenvetra.nammakannadastatus.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Loads an image with Glide, showing the progress bar until the image is ready or has failed.
 */
public class GlideImageLoader {
    private final ImageView imageView;
    private final CircularProgressBar progressBar;

    public GlideImageLoader(ImageView imageView, CircularProgressBar progressBar) {
        this.imageView = imageView;
        this.progressBar = progressBar;
    }

    /**
     * The bar is made visible before the request starts, and each listener callback hides it
     * again. Returning false from both callbacks lets Glide go on and deliver the drawable, or the
     * failure, to the image view as usual.
     */
    public void loadSimple(String url, RequestOptions options) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(imageView.getContext())
                .load(url)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }
}
