/*
 * Sets up app-wide services: it stores the singleton instance and initializes Firebase and the
 * Mobile Ads SDK at startup. It also creates one HttpProxyCacheServer on first request and shares
 * it with the video screens.
 */
package com.fenvetra.nammakannadastatus;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApplication instance;

    private HttpProxyCacheServer proxy;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Any Context works because it casts getApplicationContext to MyApplication; the first call
     * creates the server and every later call returns that same one.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        HttpProxyCacheServer proxy = app.proxy;
        if (proxy == null) {
            proxy = app.newProxy();
            app.proxy = proxy;
        }
        return proxy;
    }

    private HttpProxyCacheServer newProxy() {

        return new HttpProxyCacheServer(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Do nothing.
            }
        });

    }
}
