/*
 * Downloads a video from a link into the save folder. The link comes either from this fragment's
 * text field or, for other screens, through the static fetchInBackground. download takes the first
 * link in the field and toasts the result. fetchInBackground runs fetch on a new thread and posts
 * its result to the main looper. fetch decides what to do by content type and calls itself once
 * more for each og:video link it follows.
 */
package com.fenvetra.nammakannadastatus.downloader;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.fenvetra.nammakannadastatus.R;
import com.fenvetra.nammakannadastatus.statussaver.HelperMethods;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.dmoral.toasty.Toasty;

/**
 * The link downloader: the first http(s) link in the field ("url" argument, the shared text) is fetched into the
 * save folder. A direct video is saved as it is; an HTML page is read for its og:video link, which is saved.
 */
public class VideoFragmentNew extends Fragment {

    /**
     * \S+ runs up to the next whitespace, so a period stuck to the end of a link becomes part of
     * it.
     */
    private static final Pattern LINK = Pattern.compile("https?://\\S+");
    /**
     * Captures the quoted value of content when it follows og:video inside the same tag; [^>]*?
     * stops at the tag's end, so content placed before og:video is not found.
     */
    private static final Pattern OG_VIDEO = Pattern.compile("og:video[^>]*?content=[\"']([^\"']+)");

    /**
     * Set in onCreateView and read by download when the button is clicked.
     */
    EditText editText;

    public interface OnFetched {
        /**
         * Gets the saved file, or null when the download failed.
         */
        void onFetched(File file);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_new, container, false);
        editText = view.findViewById(R.id.edit_text_url);
        // Arguments are optional; without them the field starts empty.
        if (getArguments() != null) {
            editText.setText(getArguments().getString("url"));
        }
        view.findViewById(R.id.button_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
        return view;
    }

    private void download() {
        Matcher link = LINK.matcher(editText.getText());
        // The application context outlives this fragment, so the toasts in the callback still work
        // if the fragment is gone by then.
        final Context context = getActivity().getApplicationContext();
        if (!link.find()) {
            Toasty.error(context, "Enter a video link", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each name is "KS21_" plus the current milliseconds plus ".mp4", for example
        // KS21_1700000000000.mp4, so each download writes a new file.
        fetchInBackground(link.group(), "KS21_" + System.currentTimeMillis() + ".mp4", new OnFetched() {
            @Override
            public void onFetched(File file) {
                if (file == null) {
                    Toasty.error(context, "Download failed", Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.success(context, "Saved at: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs fetch on a background thread and hands its file (null when it failed) to onFetched on the main thread.
     */
    public static void fetchInBackground(final String url, final String name, final OnFetched onFetched) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = fetch(url, name);
                } catch (IOException e) {
                    // Only IOException is caught here; the callback then receives null.
                    e.printStackTrace();
                }
                // A final copy is needed because the inner Runnable can only capture effectively
                // final locals.
                final File fetched = file;
                // Posting to the main looper lets onFetched touch views and show toasts.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onFetched.onFetched(fetched);
                    }
                });
            }
        }).start();
    }

    /**
     * Saves the video at url into the save folder under name; a failed download leaves no file.
     */
    public static File fetch(String url, String name) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // getContentType connects and returns null when the server sends no Content-Type; that
            // case is treated as a direct file.
            String type = connection.getContentType();
            if (type != null && type.startsWith("text/html")) {
                // The whole page is read as UTF-8 text before the pattern search.
                Matcher video = OG_VIDEO.matcher(IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8));
                if (!video.find()) {
                    throw new IOException("No og:video in " + url);
                }
                // The og:video value is resolved against the page url, so a relative "/v.mp4"
                // becomes absolute, and &amp; is turned back into &. If that url is itself an HTML
                // page, the search repeats on it.
                return fetch(new URL(new URL(url), video.group(1).replace("&amp;", "&")).toString(), name);
            }
            File folder = HelperMethods.saveFolder();
            folder.mkdirs();
            // A file with the same name in the folder is overwritten.
            File file = new File(folder, name);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                IOUtils.copy(in, out);
            } catch (IOException e) {
                // The catch covers both opening the output and copying; after the delete, the same
                // exception is rethrown.
                file.delete();
                throw e;
            }
            return file;
        } finally {
            // Runs on every exit, including the recursive return and the thrown exceptions.
            connection.disconnect();
        }
    }
}
