package com.fenvetra.nammakannadastatus;

import android.content.Context;

import b.o.b_2;

import com.danikula.videocache.f_2;
import com.google.android.gms.ads.c.c_2;
import com.google.android.gms.ads.k;
import com.google.firebase.h_2;

/**
 * Holds one proxy per process. It is created lazily on first request, then reused.
 */
public class MyApplication extends b_2 {

    private static MyApplication instance;

    private f_2 proxy;

    public static MyApplication getInstance() {
        return instance;
    }

    public static f_2 getProxy(Context context) {
        // The cast requires that the app's Application class is MyApplication; otherwise it throws
        // ClassCastException.
        MyApplication app = (MyApplication) context.getApplicationContext();
        f_2 proxy = app.proxy;
        if (proxy == null) {
            proxy = app.newProxy();
            app.proxy = proxy;
        }
        return proxy;
    }

    private f_2 newProxy() {

        return new f_2(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        h_2.a(this);


        // Initialize the Mobile Ads SDK.
        k.a(this, new c_2() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.c.b_2 initializationStatus) {
                // Do nothing.
            }
        });

    }
}
