/*
 * Hosts a single fragment chosen by the "which" extra: 0 or a missing extra shows InstaDownload,
 * and any other value shows DownloadedFragment. The toolbar serves as the action bar, and its up
 * arrow acts as back.
 */
package com.fenvetra.nammakannadastatus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fenvetra.nammakannadastatus.Fragments.DownloadedFragment;
import com.fenvetra.nammakannadastatus.Fragments.InstaDownload;

public class FragmentActivity extends AppCompatActivity {
    Intent intent;
    int which;
    Toolbar toolbar;


    /**
     * Counts a device as connected whenever an active network exists, without checking whether
     * that network is actually connected.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        intent = getIntent();
        // A missing "which" extra defaults to 0, which selects InstaDownload.
        which = intent.getIntExtra("which", 0);


        if (which == 0) {


            loadFragment(new InstaDownload());
        } else {
            loadFragment(new DownloadedFragment());
        }
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        // Checked for null before enabling the up arrow.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void loadFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace leaves one fragment in the container, and since the transaction is not added to
        // the back stack, back leaves the activity.
        fragmentTransaction.replace(R.id.your_placeholder, fragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow is handled exactly like a back press.
            case android.R.id.home:
                onBackPressed();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
