/*
 * Builds Retrofit clients for the app's API from a stored Context, which it uses to read
 * UserStatus's remote config on each build.
 */
package com.fenvetra.nammakannadastatus.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenvetra.nammakannadastatus.utils.UserStatus;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitManager {
    private final Context context;

    public RetrofitManager(Context context) {
        this.context = context;
    }

    /**
     * A Retrofit on the configured server_link; answers come back as plain strings, on the main thread.
     */
    public Retrofit getRetrofitNew() {
        // A new Retrofit is built on every call, so a changed server_link takes effect on the next
        // call. Retrofit rejects a base url whose path does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(UserStatus.getRemoteConfig(context).getServer_link())
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
