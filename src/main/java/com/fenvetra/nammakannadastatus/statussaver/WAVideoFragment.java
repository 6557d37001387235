/*
 * Lists status video files from the regular and Business status folders on shared storage, newest
 * first, in a two-column grid, and lets the user open, select, drop from the list or save them.
 * getStatus appends to arrayList, the same list object handed to WAVideoAdapter, so refresh
 * empties it through updateData before populateRecyclerView reloads it under a new adapter. A tap
 * opens VideoActivity unless a selection action mode is running, in which case it toggles the
 * item; a long press starts selection. Swipe-to-refresh and the viewer's returned result both call
 * refresh, and the Save All menu item copies each matching file through HelperMethods.transfer.
 */
package com.fenvetra.nammakannadastatus.statussaver;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenvetra.nammakannadastatus.R;
import com.fenvetra.nammakannadastatus.VideoActivity;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import es.dmoral.toasty.Toasty;

public class WAVideoFragment extends Fragment {

    private WAVideoFragment mInstance;
    private View rootView;
    FragmentActivity activity;
    RecyclerView recyclerView;
    WAVideoAdapter waVideoAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<WAImageModel> arrayList = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * Non-null while a selection action mode is running; the tap handler branches on it to choose
     * between selecting and opening.
     */
    private ActionMode mActionMode;

    public WAVideoFragment() {
    }

    private void implementRecyclerViewClickListeners() {
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, int position) {
                if (mActionMode != null){
                    onListItemSelect(position);
                }else {
                    String path = waVideoAdapter.getItem(position).getPath();
                    try {
                        Intent viewVideo = new Intent(getActivity(), VideoActivity.class);
                        // "video" carries the file path and "position" the list index.
                        viewVideo.putExtra("video",path);
                        viewVideo.putExtra("position",position);
                        // Request code 101 is the value onActivityResult checks before reloading
                        // the list.
                        startActivityForResult(viewVideo,101);
                    }
                    catch (Throwable th) {
                        throw new NoClassDefFoundError(th.getMessage());
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {
                // Clearing the mode first means the call below toggles the item and starts a new
                // selection mode for it.
                mActionMode = null;
                onListItemSelect(position);
            }
        }));
    }

    private void onListItemSelect(int position){

        // The toggle comes first and the decision uses the new count: the first selection starts
        // the mode, removing the last one finishes it, and otherwise only the title changes, e.g.
        // three items gives "3 selected".
        waVideoAdapter.toggleSelection(position);
        boolean hasCheckedItems = waVideoAdapter.getSelectedCount() > 0;
        if (hasCheckedItems && mActionMode == null) mActionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ActionModeCallback(waVideoAdapter, this));

        if (!hasCheckedItems && mActionMode != null) {
            // there no selected items, finish the actionMode
            mActionMode.finish();
            mActionMode = null;
        }

        if (mActionMode != null) {
            mActionMode.setTitle(waVideoAdapter.getSelectedCount() + " selected");

        }
    }

    private void populateRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        // Loading runs before the adapter is built so the new adapter starts with the entries;
        // each call creates a fresh adapter, which also starts with an empty selection set.
        getStatus();
        waVideoAdapter = new WAVideoAdapter(activity, arrayList);
        recyclerView.setAdapter(waVideoAdapter);
        waVideoAdapter.notifyDataSetChanged();
        // Loading is synchronous, so the progress bar can be hidden as soon as the grid is set.
        progressBar.setVisibility(View.GONE);

    }

    private void saveAll() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Save All Status");
        builder.setMessage("This Action will Save all the available Video Statuses... \nDo you want to Continue?");
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File[] files;
                // Below API 30 (VERSION_CODES.R) the folders sit directly under external storage;
                // from API 30 on they are under Android/media in a per-package directory.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    String wa_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
                    File file = new File(wa_path);
                    files = file.listFiles();
                } else {
                    String wa_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
                    File file = new File(wa_path);
                    files = file.listFiles();
                }
                File[] filesBusiness;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    String wab_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
                    File fileb = new File(wab_path);
                    filesBusiness = fileb.listFiles();
                } else {
                    String wab_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
                    File fileb = new File(wab_path);
                    filesBusiness = fileb.listFiles();
                }

                List<File> TmpList = new ArrayList<>();
                // listFiles returns null when a folder is missing or unreadable, so each source is
                // merged only when present.
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        TmpList.add(files[i]);
                    }
                }
                if (filesBusiness != null) {
                    for (int i = 0; i < filesBusiness.length; i++) {
                        TmpList.add(filesBusiness[i]);
                    }
                }
                File[] fileListMerged = TmpList.toArray(new File[0]);
                // The empty check uses the grid's count, not the merged files, so it reflects the
                // last load rather than what the folders hold now.
                if(waVideoAdapter.getItemCount()==0 ){
                    Toasty.error(activity, "No Status available to Save...", Toast.LENGTH_SHORT).show();
                }
                else{
                try {
                    for (int i = 0; i < fileListMerged.length; i++) {
                        File source = fileListMerged[i];
                        String StrVideo = source.getName().toString();
                        // Only these four extensions are copied, matched case-sensitively, so a
                        // name ending in .MP4 is skipped; unlike getStatus, files are not sorted
                        // here.
                        if (StrVideo.endsWith(".mp4") || StrVideo.endsWith(".avi") || StrVideo.endsWith(".mkv") || StrVideo.endsWith(".gif")) {
                            HelperMethods helperMethods = new HelperMethods(activity.getApplicationContext());
                            helperMethods.transfer(source);

                        }

                    }
                    // Shown only if every transfer succeeds; the first exception stops the
                    // remaining files and says so.
                    Toasty.success(activity, "Done :)", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toasty.error(activity, "Saving stopped: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                }
                }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Button colours can only be set after the dialog is shown, because getButton
                // returns the buttons only once the dialog exists on screen.
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.black));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
            }
        });

        alertDialog.show();

    }

    public void deleteRows() {
        SparseBooleanArray selected = waVideoAdapter
                .getSelectedIds();
        // Walking from the highest key down keeps lower positions valid: with positions 1 and 3
        // selected in a list of five, removing 3 first leaves index 1 unchanged, whereas removing
        // 1 first would shift the old item 3 to index 2.
        for (int i = (selected.size() - 1); i >= 0; i--) {
            if (selected.valueAt(i)) {
                // keyAt returns an int, so remove(int) drops by index, not by object; entries
                // leave only the in-memory list and nothing on disk is touched here.
                arrayList.remove(selected.keyAt(i));
                waVideoAdapter.notifyDataSetChanged();
            }
        }

        // The count is the selection size, which equals the number of entries removed because only
        // true values are stored.
        Toasty.success(getActivity(), selected.size()  + " item deleted.", Toast.LENGTH_SHORT).show();

        mActionMode.finish();

    }

    /**
     * Appends to arrayList without clearing it, so a caller must empty the list first, as refresh
     * does, or every entry appears twice.
     */
    public void getStatus() {
        File[] files;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String wa_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
            File file = new File(wa_path);
             files = file.listFiles();
        }
        else {
            String wa_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses";
            File file = new File(wa_path);
             files = file.listFiles();
        }
        File[] filesBusiness;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            String wab_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses";
            File fileb = new File(wab_path);
            filesBusiness = fileb.listFiles();
        }
        else {
            String wab_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp.w4b/WhatsApp Business/Media/.Statuses";
            File fileb = new File(wab_path);
            filesBusiness = fileb.listFiles();
        }

        List<File> TmpList = new ArrayList<>();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                TmpList.add(files[i]);
            }
        }
        if (filesBusiness != null) {
            for (int i = 0; i < filesBusiness.length; i++) {
                TmpList.add(filesBusiness[i]);
            }
        }
        File[] fileListMerged = TmpList.toArray(new File[0]);



        if (fileListMerged != null && fileListMerged.length >= 1) {
            // LASTMODIFIED_REVERSE puts the most recently modified file first across both folders,
            // so the filter below keeps that order.
            Arrays.sort(fileListMerged, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
        }
        if (fileListMerged != null) {
            for (File file : fileListMerged) {
                // Other names, such as images, are skipped, so a folder holding only images gives
                // an empty grid.
                if (file.getName().endsWith(".mp4") || file.getName().endsWith(".avi") || file.getName().endsWith(".mkv") || file.getName().endsWith(".gif")) {
                    WAImageModel waImageModel = new WAImageModel(file.getAbsolutePath());
                    arrayList.add(waImageModel);

                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the viewer's request code 101 with non-null data is handled; RESULT_OK and
        // RESULT_CANCELED both reload.
        if (requestCode == 101 && data != null) {
            if (resultCode == Activity.RESULT_OK) refresh();

            if (resultCode == Activity.RESULT_CANCELED)  refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_wa_video, container, false);
        activity = getActivity();
        mInstance = this;
        swipeRefreshLayout = rootView.findViewById(R.id.ref_wa_video);
        recyclerView = rootView.findViewById(R.id.recyclerview_wa_video);
        progressBar = rootView.findViewById(R.id.progressbar_wa_video);

        // Views must be found first because populateRecyclerView uses recyclerView and
        // progressBar; setHasOptionsMenu is needed for onCreateOptionsMenu to be called.
        populateRecyclerView();
        implementRecyclerViewClickListeners();
        setHasOptionsMenu(true);


        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
             refresh();
            }
        });

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_wa_video, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only Save All is handled here; any other item falls through to the default handling.
        if (item.getItemId() == R.id.action_save_all) {
            saveAll();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void refresh() {
        // Ending selection first means no stale positions stay selected after the list is rebuilt;
        // the empty updateData call clears the shared list so getStatus does not append
        // duplicates.
        if (mActionMode != null){
            mActionMode.finish();
        }
        waVideoAdapter.updateData(new ArrayList<WAImageModel>());
        populateRecyclerView();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setNullToActionMode() {
        // Forgets the mode without finishing it, so the next selection in onListItemSelect starts
        // a new one.
        if (mActionMode != null)
            mActionMode = null;
    }
}
