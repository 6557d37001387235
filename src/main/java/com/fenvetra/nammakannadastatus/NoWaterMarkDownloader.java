/*
 * A two-tab downloader screen: the first tab is a VideoFragmentNew given a "url" argument, and the
 * second is a WAVideoFragment. When the screen is started by an ACTION_SEND share, the url is the
 * shared EXTRA_TEXT; otherwise it is empty. A G-rated banner loads in onCreate, and an
 * interstitial is loaded there, shown on every resume once ready, and reloaded after each close.
 */
package com.fenvetra.nammakannadastatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.fenvetra.nammakannadastatus.downloader.VideoFragmentNew;
import com.fenvetra.nammakannadastatus.statussaver.ViewPagerWAAdapter;
import com.fenvetra.nammakannadastatus.statussaver.WAVideoFragment;

public class NoWaterMarkDownloader extends AppCompatActivity {

    private Toolbar toolbar;
    TabLayout tabLayout;
    public static boolean adshow;
    ViewPager viewPager;
    InterstitialAd interstitial;
    VideoFragmentNew videoFragment;
    int first = 1, fragset = 0;
    Intent intent;
    AdRequest adRequest1;
    /**
     * Starts empty, so the downloader tab gets "" when the screen is not opened from a share.
     */
    String url = "";

    public void displayInterstitial()
    {
        // There is no fallback action when no ad is ready.
        if (interstitial.isLoaded())
        {
            interstitial.show();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_water_mark_downloader);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        intent = getIntent();
        if (Intent.ACTION_SEND.equals(intent.getAction())) {
            // If the share carries no EXTRA_TEXT, getStringExtra returns null and the fragment
            // receives null.
            url = intent.getStringExtra(Intent.EXTRA_TEXT);

        }
        AdView mAdView = findViewById(R.id.adView);


        Bundle extras = new Bundle();
        // Passed to the AdMob adapter as a network extra, capping the banner's ad content rating
        // at G.
        extras.putString("max_ad_content_rating", "G");

        AdRequest.Builder builder =new AdRequest.Builder();

        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);

        AdRequest adRequest = builder.build();
        mAdView.loadAd(adRequest);
        // The banner becomes VISIBLE only after an ad loads.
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


        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getResources().getString(R.string.inter_ad));

        adRequest1 = new AdRequest.Builder().build();
        // Loading starts before the listener is attached; the same adRequest1 is reused for every
        // reload.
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
                // The reload starts right away, and another ad can show on a later resume only
                // after this load completes.
                interstitial.loadAd(adRequest1);

            }
        });


        viewPager = findViewById(R.id.viewPager_wa);
        tabLayout = findViewById(R.id.tab_layout_wa);
        // With only two tabs, this keeps both tab fragments alive while switching.
        viewPager.setOffscreenPageLimit(2);


        ViewPagerWAAdapter viewPagerAdapter = new ViewPagerWAAdapter(getSupportFragmentManager());

        videoFragment = new VideoFragmentNew();
        Bundle args = new Bundle();
        args.putString("url", url);
        videoFragment.setArguments(args);
        // Tab order follows the addTabs calls, so the downloader holding the shared url is
        // position 0.
        viewPagerAdapter.addTabs(getResources().getString(R.string.downloader), videoFragment);
        viewPagerAdapter.addTabs("Videos", new WAVideoFragment());

        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The toolbar was set as the action bar above, so getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every resume, including the first start and returns from other screens. Nothing
        // happens unless interstitial.isLoaded() is true.
        displayInterstitial();

    }


}
