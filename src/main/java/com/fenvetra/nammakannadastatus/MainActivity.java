/*
 * Loads statuses from the API page by page into a staggered grid whose column count comes from
 * UserStatus.getLineVideo. Page 1 loads on create, and each later page loads when
 * StagPaginationScrollListener calls loadMoreItems. currentPage, totalPages and loading are shared
 * between loadPage's callback and the scroll listener, which reads them through isLastPage and
 * isLoading. The options menu opens NoWaterMarkDownloader, or opens FragmentActivity with a
 * "which" extra.
 */
package com.fenvetra.nammakannadastatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenvetra.nammakannadastatus.api.MovieService;
import com.fenvetra.nammakannadastatus.api.RetrofitManager;
import com.fenvetra.nammakannadastatus.models.StatusReadNew;
import com.fenvetra.nammakannadastatus.statussaver.RecyclerClick_Listener;
import com.fenvetra.nammakannadastatus.statussaver.RecyclerTouchListener;
import com.fenvetra.nammakannadastatus.statussaver.WAImageModel;
import com.fenvetra.nammakannadastatus.statussaver.WAVideoAdapter;
import com.fenvetra.nammakannadastatus.utils.StagPaginationScrollListener;
import com.fenvetra.nammakannadastatus.utils.UserStatus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: the statuses from the API, page by page, each shown by its thumbnail. A tap opens it in
 * DetailVideo with "from" 1, so leaving the player comes back here.
 */
public class MainActivity extends AppCompatActivity {

    private final Gson gson = new Gson();
    /**
     * Holds the full records that taps serialize. thumbnails gets one entry per status in the same
     * loop, so position i refers to the same status in both lists.
     */
    private final List<StatusReadNew> statuses = new ArrayList<>();
    private final ArrayList<WAImageModel> thumbnails = new ArrayList<>();
    private WAVideoAdapter adapter;
    private MovieService movieService;
    /**
     * Stays 0 until the first page arrives, and only moves to a page number once that page has
     * loaded.
     */
    private int currentPage = 0;
    /**
     * Starts at 1 so that isLastPage is false (0 < 1) before the first response. The server's
     * total_pages then replaces it.
     */
    private int totalPages = 1;
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(UserStatus.getLineVideo(this), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WAVideoAdapter(this, thumbnails);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new RecyclerClick_Listener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(MainActivity.this, DetailVideo.class);
                intent.putExtra("myjson", gson.toJson(statuses.get(position)));
                intent.putExtra("from", 1);
                startActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        recyclerView.addOnScrollListener(new StagPaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                // For example, after page 2 has loaded, this asks for page 3.
                loadPage(currentPage + 1);
            }

            @Override
            public int getTotalPageCount() {
                return totalPages;
            }

            @Override
            public boolean isLastPage() {
                // For example, currentPage 3 with total_pages 3 reports the last page.
                return currentPage >= getTotalPageCount();
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        });

        movieService = new RetrofitManager(this).getRetrofitNew().create(MovieService.class);
        loadPage(1);
    }

    private void loadPage(final int page) {
        // With no network, no request is made and loading keeps its value.
        if (!UserStatus.isNetworkConnected(this)) {
            Toasty.warning(this, getResources().getString(R.string.nointernet), Toast.LENGTH_LONG).show();
            return;
        }
        // Set before enqueueing, so a scroll during the request sees that a load is in flight.
        loading = true;
        movieService.getStatuses(page).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx reply takes the failure path: loading is reset and an error toast
                    // shows.
                    onFailure(call, new Exception("HTTP " + response.code()));
                    return;
                }
                JsonObject json = JsonParser.parseString(response.body()).getAsJsonObject();
                totalPages = json.get("total_pages").getAsInt();
                // currentPage only advances on success, so after a failure the next loadMoreItems
                // asks for the same page again.
                currentPage = page;
                // Each status is appended to both lists in the same step, which keeps the adapter
                // positions and the tap lookups aligned.
                for (StatusReadNew status : gson.fromJson(json.get("statuses"), StatusReadNew[].class)) {
                    statuses.add(status);
                    thumbnails.add(new WAImageModel(status.getVimage()));
                }
                loading = false;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loading = false;
                Toasty.error(MainActivity.this, "Could not load statuses", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_status_saver) {
            startActivity(new Intent(this, NoWaterMarkDownloader.class));
        } else if (item.getItemId() == R.id.action_link_download || item.getItemId() == R.id.action_downloads) {
            // Both items open FragmentActivity; "which" is 1 for the downloads item and 0 for link
            // download.
            startActivity(new Intent(this, FragmentActivity.class).putExtra("which", item.getItemId() == R.id.action_downloads ? 1 : 0));
        } else {
            // Items not handled here go to the superclass.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
