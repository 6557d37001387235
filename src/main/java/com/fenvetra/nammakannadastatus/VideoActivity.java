package com.fenvetra.nammakannadastatus;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.fenvetra.nammakannadastatus.Fragments.VideoFragmentDetail;
import com.fenvetra.nammakannadastatus.models.StatusReadNew;

/**
 * Plays the file passed as "video" inside VideoFragmentDetail, with a banner and an interstitial.
 * from == 1 means leaving the screen returns to MainActivity.
 */
public class VideoActivity extends AppCompatActivity {
    int from;
    Intent intent;
    FrameLayout videocontainer;
    /**
     * Static, so it counts resumes across all VideoActivity instances, cycling through 0, 1 and 2.
     */
    public static int intercount = 0;
    InterstitialAd interstitial;
    StatusReadNew statusReadNew;
    AdRequest adRequest1;


    private AdSize getAdSize() {
            // Determine the screen width to use for the ad width.
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Width in dp, truncated. For example, 1080 px at density 2.75 gives 392.
            int adWidth = (int) (widthPixels / density);

            // Get adaptive ad size and return for setting on the ad view.
            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        }

    /**
     * Call the function when you want to show the ad.
     *
     */
    public void displayInterstitial()
    {
        // If Ads are loaded, show Interstitial, otherwise return to the main screen when leaving after
        // being opened from it.
        if (interstitial.isLoaded())
        {
            interstitial.show();
        }
        else {
            // Unlike DetailVideo there is no other flag: isFinishing() tells leaving from a resume.
            if(from==1 && isFinishing()){
              Intent intent = new Intent(this, MainActivity.class);
              startActivity(intent);
              overridePendingTransition(R.anim.exit, R.anim.enter);
            }

        }

    }

    public static boolean adshow;
    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when displayInterstitial runs.
        super.onBackPressed();
        if(from==1){
            displayInterstitial();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Keeps the screen awake for as long as this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        videocontainer=findViewById(R.id.videocontainer);
        FragmentManager fragmentManager = getSupportFragmentManager();
        intent = getIntent();
        from = intent.getIntExtra("from",0);
        String myfile = getIntent().getStringExtra("video");



        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment f =new VideoFragmentDetail();
        Bundle args = new Bundle();
        // The fragment reads the file under the same "video" key.
        args.putString("video", myfile);
        f.setArguments(args);
        fragmentTransaction.add(R.id.videocontainer, f);
        fragmentTransaction.commit();

        FrameLayout adContainerView = findViewById(R.id.adView);

        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        adContainerView.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        // The size must be set before the load call below.
        adView.setAdSize(getAdSize());

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {

                //on code when Ad is loaded
                adContainerView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });



        interstitial = new InterstitialAd(VideoActivity.this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));
        adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);


        // Prepare an Interstitial Ad Listener
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {

            }
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            public void onAdClosed() {
                // After an ad shown on leaving closes, the from == 1 case goes to MainActivity; every
                // case then reloads so the next show has an ad ready.
                if(from==1 && isFinishing()) {
                    Intent intent = new Intent(VideoActivity.this, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.exit, R.anim.enter);
                }
                interstitial.loadAd(adRequest1);

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Needs both adshow and a count of 0. Since the count wraps at 3, only resumes 1, 4, 7, …
        // qualify.
        if(adshow && intercount == 0){
            displayInterstitial();
            adshow = false;
        }
        intercount++;
        if(intercount == 3){
            intercount = 0;
        }
        // Cleared on every resume, so setting adshow to true affects only the very next resume.
        adshow = false;
    }

}
