/*
 * Shows one status video full-screen, along with its category label, and gives the viewer back,
 * share and report actions. onCreate parses the status from the "myjson" extra into the static
 * statusRead and gets the shared caching proxy, and only then calls initView, because
 * initializePlayer reads both. Category name and emoji logo come from DataBaseHelper by the
 * status's category id. A banner and an interstitial load in onCreate. displayInterstitial and the
 * interstitial's close listener both read the from and other fields to decide whether leaving
 * opens MainActivity. onPause and onResume pause and restart the VideoView.
 */
package com.fenvetra.nammakannadastatus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.circularprogressbar.CircularProgressBar;
import com.bumptech.glide.request.RequestOptions;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.fenvetra.nammakannadastatus.Fragments.FragmentShareBottomSheet;
import com.fenvetra.nammakannadastatus.api.MovieService;
import com.fenvetra.nammakannadastatus.api.RetrofitManager;
import com.fenvetra.nammakannadastatus.models.StatusReadNew;
import com.fenvetra.nammakannadastatus.ui.GlideImageLoader;
import com.fenvetra.nammakannadastatus.utils.UserStatus;
import com.google.gson.Gson;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import es.dmoral.toasty.Toasty;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailVideo extends AppCompatActivity {

    DataBaseHelper dataBaseHelper;
    RelativeLayout mainclick;
    ImageView topview, share, report;
    Context context;
    RecyclerView recyclerView;
    CardView trend;
    TextView like_count;
    ImageView image_view_video_fragement_video;
    /**
     * catname and catimage are filled from the database in onCreate, and catname is shown as "#"
     * plus the name.
     */
    String catname, catimage, postKey;
    boolean shouldAutoPlay;
    Intent intent;
    TextView userName, logo, share_count, userStatus;
    ImageView mainImage;
    VideoView videoView;
    /**
     * onCreate assigns it before any listener reads it.
     */
    InterstitialAd interstitial;
    AdRequest adRequest1;
    int adflag = 0;
    boolean menu_visibility = true;
    /**
     * A value of 1 makes onResume try the interstitial instead of restarting the video;
     * displayInterstitial's fallback and onAdClosed set it back to 0.
     */
    int other = 0;
    ImageView image_view_load_video_item;
    ImageView play, pause, ivHideControllerButton;
    String logoemoji;
    ProgressBar arcProgressBar, simple_arc_loader_lang_player;
    RelativeLayout coordinatorLayout, relative_layout_progress_fragement_video, relative_layout_fragement_video_thum;
    CircularProgressBar progressBar;
    TextView text_view_progress_fragement_video;
    ProgressBar progress_bar_fragement_video;
    LinearLayout bottomView;
    private RetrofitManager retrofitManager;
    private MovieService movieService, cachedmovieservice;
    List<StatusReadNew> videoList = new ArrayList<>();
    /**
     * Read from the "from" int extra, which defaults to 0 when absent; when it equals ACT_MAIN,
     * leaving this screen starts MainActivity.
     */
    int from;
    /**
     * Static, so each onCreate overwrites it and the click listeners read whichever status was
     * parsed last, at click time.
     */
    public static StatusReadNew statusRead;
    String ustatus;
    /**
     * The app-wide HttpProxyCacheServer from MyApplication.getProxy, so every screen shares one
     * cache.
     */
    HttpProxyCacheServer proxy;


    public DetailVideo() {
        // Required empty public constructor
    }

    private static final int ACT_MAIN = 1;


    /**
     * Needs movieService, which onCreate assigns after initView, so it works only from user
     * actions after onCreate.
     */
    private Call<String> callUpdateCount(int id, int what, int number) {
        return movieService.updateCount(id, what, number);
    }

    /**
     * The request's result is ignored on both success and failure, and when offline no request is
     * made and only a warning toast shows.
     */
    private void updateCount(int id,int what, int number) {
        Log.e("Update", "loadFirstPage: " );
        if (UserStatus.isNetworkConnected(context)){
            callUpdateCount(id,what,number).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                }
            });
        }else{
            Toasty.warning(context, "Sorry Internet is not available try again later !!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the share bottom sheet for the given status.
     */

    public void shareImage(String share, int id, int cat, String time) {
        // The bottom sheet reads these four arguments by the keys "share", "id", "cat" and "time".
        FragmentShareBottomSheet fragment = new FragmentShareBottomSheet();
        Bundle v = new Bundle();
        v.putString("share", share);
        v.putInt("id", id);
        v.putInt("cat", cat);
        v.putString("time",time);
        fragment.setArguments(v);
        fragment.show(getSupportFragmentManager(), "BottomSheet Fragment");
    }


    /**
     * If interstitial.isLoaded() is true, navigation happens later in onAdClosed. Otherwise MainActivity
     * opens only for ACT_MAIN with other at 0, and any other case just resets other.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        } else {

            // For example, from = 1 and other = 0 opens MainActivity; from = 0 only resets other
            // to 0.
            if (from == ACT_MAIN && other == 0) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                other = 0;
            }

        }
    }


    public void initView() {
        dataBaseHelper = new DataBaseHelper(this);
        mainclick = findViewById(R.id.content_sign_up);
        topview = findViewById(R.id.back_button);
        report = findViewById(R.id.report_button);
        userName = findViewById(R.id.user_name);
        logo = findViewById(R.id.logo);
        share = findViewById(R.id.share);
        progressBar = findViewById(R.id.progressBar);
        mainImage = findViewById(R.id.mainImage);
        arcProgressBar = findViewById(R.id.progress_bar);
        simple_arc_loader_lang_player = findViewById(R.id.simple_arc_loader_lang_player);
        play = findViewById(R.id.play);
        coordinatorLayout = findViewById(R.id.content);

        // The snackbar is always built but shown only when UserStatus reports no network at
        // startup.
        Snackbar snackbar = Snackbar.make(coordinatorLayout,getResources().getString(R.string.nointernet),Snackbar.LENGTH_LONG);
        snackbar.setActionTextColor(Color.YELLOW);
        View view = snackbar.getView();
        TextView ii = view.findViewById(R.id.snackbar_text);
        // Recolours the snackbar's own message view, found by the library's snackbar_text id.
        ii.setTextColor(getResources().getColor(R.color.colorAccent));
        if(!UserStatus.isNetworkConnected(this)){
            snackbar.show();
        }

        shouldAutoPlay = true;
        // Starts playback right away; statusRead and proxy must already be set, which onCreate
        // does before calling initView.
        initializePlayer();


        topview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the id of the status held in statusRead when the button is tapped.
                updateReport(statusRead.getId());
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The time argument is a fixed prefix plus the id, so id 42 gives
                // "newkannadastatus_42".
                shareImage(statusRead.getVideo(), statusRead.getId(), statusRead.getCat(), "newkannadastatus_" + statusRead.getId());

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, so the ad or the MainActivity launch follows the default
        // back handling.
        if (from == ACT_MAIN && other == 0) {
            displayInterstitial();

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_video2);
        context = this;
        // FLAG_FULLSCREEN hides the status bar while the video is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        intent = getIntent();
        Gson gson = new Gson();
        proxy = MyApplication.getProxy(DetailVideo.this);
        Log.e("Data","" + intent.getStringExtra("myjson"));
        // Everything below, including initView, depends on this parsed status.
        statusRead = gson.fromJson(intent.getStringExtra("myjson"), StatusReadNew.class);


        initView();


        AdView mAdView = findViewById(R.id.adView);

        Bundle extras = new Bundle();
        // Passed to the AdMob adapter as a network extra, capping the banner's ad content rating
        // at G.
        extras.putString("max_ad_content_rating", "G");

        AdRequest.Builder builder =new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);
        // The banner becomes VISIBLE only after an ad loads successfully.
        mAdView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                //on code when Ad is loaded
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });

        // Assigned after initView, but read only when a report is confirmed, which needs a tap
        // after onCreate ends.
        movieService = new RetrofitManager(this).getRetrofitNew().create(MovieService.class);


        interstitial = new InterstitialAd(DetailVideo.this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
        interstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                super.onAdClosed();
                // Uses the same test as displayInterstitial. When it is true, closing the ad
                // resets both flags and opens MainActivity; otherwise the next ad is preloaded
                // with adRequest1.
                if (from == ACT_MAIN && other == 0) {
                    adflag = 0;
                    other = 0;
                    Intent intent = new Intent(DetailVideo.this, MainActivity.class);
                    startActivity(intent);
                } else {
                    other = 0;
                    interstitial.loadAd(adRequest1);
                }

            }
        });


        relative_layout_progress_fragement_video = findViewById(R.id.relative_layout_progress_fragement_video);
        text_view_progress_fragement_video = findViewById(R.id.text_view_progress_fragement_video);
        progress_bar_fragement_video = findViewById(R.id.progress_bar_fragement_video);


        // One request object is reused for the first interstitial load and for every reload in
        // onAdClosed.
        adRequest1 = new AdRequest.Builder().build();

        interstitial.loadAd(adRequest1);

        from = intent.getIntExtra("from", 0);

        int category = statusRead.getCat();
        // If the lookup throws SQLException, catname and logoemoji stay null, and the label then
        // reads "#null".
        try {

                catimage = dataBaseHelper.getCatImage(category);
                catname = dataBaseHelper.getCatName(category);
                logoemoji = dataBaseHelper.getCatLogo(category);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        userName.setText("#" + catname);
        logo.setText(logoemoji);

        try {
            String catshareurl=dataBaseHelper.getCatShareUrl(category);

            if(statusRead.getVideo()!=null){
                String proxyUrl = proxy.getProxyUrl(statusRead.getVideo());
            }

            // The placeholder shows while loading and on error, and the request gets high
            // priority.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .priority(com.bumptech.glide.Priority.HIGH);

            // Loads the status thumbnail from getVimage into mainImage, with the circular
            // progressBar passed to the loader.
            new GlideImageLoader(mainImage, progressBar).loadSimple(statusRead.getVimage(), options);

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When other is 1, the video is not restarted; otherwise startPlayer resumes it.
        if (other==1){
            displayInterstitial();

        }else {
            startPlayer();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void initializePlayer() {

        // Plays the URL returned by proxy.getProxyUrl for the status video, not the raw video URL.
        String proxyUrl = proxy.getProxyUrl(statusRead.getVideo());


        MediaController mediaController = new MediaController(this);
        videoView = findViewById(R.id.video_view);

        videoView.setMediaController(mediaController);
        videoView.setVideoPath(proxyUrl);
        videoView.start();


    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    private void pausePlayer() {
        videoView.pause();
    }

    private void startPlayer() {
        // The isPlaying check keeps a resume from restarting a video that is already running.
        if (!videoView.isPlaying()) {
            videoView.start();

        }
    }

    public void updateReport(int key){
        // Confirming sends the report and shows the policy toast at once, without waiting for the
        // request's result; cancelling only closes the dialog.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.report_dialog);
        TextView title=dialog.findViewById(R.id.tv_title);
        LinearLayout cancel = dialog.findViewById(R.id.cancel);
        LinearLayout signup_button = dialog.findViewById(R.id.signup_button);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        signup_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Sends what = 2 and number = 1 for the reported status id.
                updateCount(key,2,1);
                Toasty.success(DetailVideo.this, getResources().getString(R.string.reportpolicy), Toast.LENGTH_SHORT, true).show();
            }
        });

        dialog.show();
    }
}
