/*
 * Shows a bottom sheet whose three buttons all call send with the clicked view's id. send
 * dismisses the sheet and, only for the WhatsApp button, checks that a target package is
 * installed. It then downloads the "share" url through VideoFragmentNew.fetchInBackground. When
 * the file arrives on the main thread, it is sent to that package, offered through a chooser, or
 * only reported as saved, and afterwards a share is counted. A failed download shows an error and
 * counts nothing.
 */
package com.fenvetra.nammakannadastatus.Fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvetra.nammakannadastatus.DataBaseHelper;
import com.fenvetra.nammakannadastatus.R;
import com.fenvetra.nammakannadastatus.api.MovieService;
import com.fenvetra.nammakannadastatus.api.RetrofitManager;
import com.fenvetra.nammakannadastatus.downloader.VideoFragmentNew;
import com.fenvetra.nammakannadastatus.utils.ShareUtil;
import com.fenvetra.nammakannadastatus.utils.UserStatus;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.File;
import java.sql.SQLException;

import es.dmoral.toasty.Toasty;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * WhatsApp, Share and Download for one status (arguments share = video url, id, cat, time = file name). Each
 * fetches the video to time.mp4 in the save folder first, and each done action counts a share: updateCount(id, 1, 1).
 */
public class FragmentShareBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_bottom_sheet, container, false);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(v.getId());
            }
        };
        view.findViewById(R.id.whatsapp).setOnClickListener(listener);
        view.findViewById(R.id.share_video).setOnClickListener(listener);
        view.findViewById(R.id.download_video).setOnClickListener(listener);
        return view;
    }

    private void send(final int action) {
        // The context and arguments are read before dismiss, because requireActivity throws once
        // the fragment is detached, and the callback runs later.
        final Context context = requireActivity();
        final Bundle args = getArguments();
        dismiss();
        // Like ShareUtil's WhatsApp shares: com.whatsapp first, else com.whatsapp.w4b.
        final String whatsapp = ShareUtil.isWhatsappInstalled("com.whatsapp", context) ? "com.whatsapp"
                : ShareUtil.isWhatsappInstalled("com.whatsapp.w4b", context) ? "com.whatsapp.w4b" : null;
        // Only the WhatsApp button needs the package; Share and Download go ahead even when
        // neither package is installed.
        if (action == R.id.whatsapp && whatsapp == null) {
            Toasty.error(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file name comes from "time", so fetching the same status again writes to the same
        // file; for example, time "1700" gives "1700.mp4".
        VideoFragmentNew.fetchInBackground(args.getString("share"), args.getString("time") + ".mp4", new VideoFragmentNew.OnFetched() {
            @Override
            public void onFetched(File file) {
                // null means fetch threw an IOException on the background thread.
                if (file == null) {
                    Toasty.error(context, "Download failed", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (action == R.id.whatsapp) {
                    // setPackage sends the intent straight to the package chosen above, with no
                    // chooser.
                    context.startActivity(shareIntent(context, file, args.getInt("cat")).setPackage(whatsapp));
                } else if (action == R.id.share_video) {
                    context.startActivity(Intent.createChooser(shareIntent(context, file, args.getInt("cat")), context.getString(R.string.app_name)));
                } else {
                    Toasty.success(context, "Saved at: " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
                }
                // Runs after each of the three successful actions, so a plain download also counts
                // as a share.
                updateCount(context, args.getInt("id"));
            }
        });
    }

    /**
     * Builds an ACTION_SEND intent for the video. Its text is the configured share string, then "
     * :- ", then the category name.
     */
    private static Intent shareIntent(Context context, File file, int cat) {
        String catname = null;
        try {
            // A category id with no row is logged and catname stays null, which string
            // concatenation prints as "null".
            catname = new DataBaseHelper(context).getCatName(cat);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + catname);
        // getUriForFile throws IllegalArgumentException unless a FileProvider with this authority
        // is declared and covers the file's folder.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.fenvetra.nammakannadastatus", file));
        intent.setType("video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * Fire-and-forget, as DetailVideo sends its report.
     */
    private static void updateCount(Context context, int id) {
        // With no network the count is skipped and only a warning shows; the file has already been
        // saved by then.
        if (!UserStatus.isNetworkConnected(context)) {
            Toasty.warning(context, "Sorry Internet is not available try again later !!", Toast.LENGTH_LONG).show();
            return;
        }
        // The arguments (id, 1, 1) add one to the share count of this status. Both the response
        // and any failure are ignored.
        new RetrofitManager(context).getRetrofitNew().create(MovieService.class).updateCount(id, 1, 1).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }
}
