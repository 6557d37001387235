/*
 * Wraps SharedPreferences reads and writes for settings and one-time flags, mostly as a
 * getter/setter pair per key, spread over several named preference files. Every method first
 * reassigns the shared static prefs field and then works through it, so the field holds whichever
 * file was opened last and no method relies on its earlier value. Writes go through commit(),
 * which writes to disk before returning; its boolean result is ignored. The remote-config and
 * app-config methods open their files through MyApplication.getInstance() instead of the passed
 * Context, and getConfig supplies the share suffix that ShareUtil adds to shared text.
 */
package com.fenvetra.nammakannadastatus.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenvetra.nammakannadastatus.MyApplication;
import com.fenvetra.nammakannadastatus.pojo.AppConfig;
import com.fenvetra.nammakannadastatus.pojo.RemoteConfig;

public class UserStatus {

    /**
     * Shared by every method and overwritten at the start of each call, so concurrent callers may
     * swap it between the open and the read or edit.
     */
    static SharedPreferences prefs;
    // THIS CLASS IS USED TO STORE THE USER SHARED PREFRENCES

    public static void setRemoteConfig(RemoteConfig remoteConfig, Context context) {

        // The context argument is not used here; the application instance opens the file, so this
        // works from any caller.
        prefs = MyApplication.getInstance().getSharedPreferences("remoteconfig", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("server_status", remoteConfig.isServer_status());
        editor.putString("server_link", remoteConfig.getServer_link());
        editor.putString("api_key", remoteConfig.getApi_key());
        editor.commit();
    }

    public static RemoteConfig getRemoteConfig(Context context) {
        prefs = MyApplication.getInstance().getSharedPreferences("remoteconfig", Context.MODE_PRIVATE); // NAME OF PREFS
        // When nothing has been stored, this returns server_status true together with the literal
        // link and key given here.
        return new RemoteConfig(prefs.getBoolean("server_status", true), prefs.getString("server_link", "http://api.example/kannada/thirdkannada/"), prefs.getString("api_key", "YOUR_API_KEY"));
 }

    public static void setUserStatus(boolean status, Context context) {

        // The "skip" flag lives in the "user" file and reads false until it is set.
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("skip", status);
        editor.commit();
    }

    public static boolean getUserStatus(Context context) {

        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getBoolean("skip", false);
    }

    public static void setCustomFab(Context context) {

        // The "First" file holds six separate int keys (customfab, first, firstmain, firstcat,
        // firstvf and firstvfi), so setting one never touches the others.
        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        // Always writes 1, and no method here resets it, so getCustomFab returns 0 only until the
        // first call.
        editor.putInt("customfab", 1);
        editor.commit();
    }

    public static int getCustomFab(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("customfab", 0);
    }

    public static boolean getMute(Context context) {

        prefs = context.getSharedPreferences("notimute", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getBoolean("mute", false);
    }

    public static void setMute(boolean status, Context context) {

        prefs = context.getSharedPreferences("notimute", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("mute", status);
        editor.commit();
    }

    public static void setFirstMute(Context context) {

        // The first-mute marker has its own "FirstMute" file and follows the same 0-until-set,
        // then 1 pattern.
        prefs = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstmainmute", 1);
        editor.commit();
    }

    public static int getFirstMute(Context context) {

        prefs = context.getSharedPreferences("FirstMute", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("firstmainmute", 0);
    }


    public static void setFirst(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        // This flag runs the other way from its neighbours: getFirst returns 1 until setFirst
        // runs, and 0 from then on.
        editor.putInt("first", 0);
        editor.commit();
    }

    public static int getFirst(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("first", 1);
    }

    public static void setFirstMainTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstmain", 1);
        editor.commit();
    }

    public static int getFirstMainTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("firstmain", 0);
    }

    public static void setFirstCatTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstcat", 1);
        editor.commit();
    }

    public static int getFirstCatTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("firstcat", 0);
    }



    public static void setFCMID(String id, Context context) {

        prefs = context.getSharedPreferences("FCM", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fcmid", id);
        editor.commit();
    }

    public static String getFCMID(Context context) {

        prefs = context.getSharedPreferences("FCM", Context.MODE_PRIVATE); // NAME OF PREFS
        // Returns an empty string, not null, when no id has been stored.
        return prefs.getString("fcmid", "");
    }

    public static int getFirstVFTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("firstvf", 0);
    }

    public static void setFirstVFTuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstvf", 1);
        editor.commit();
    }

    public static int getFirstVFITuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("firstvfi", 0);
    }

    public static void setFirstVFITuto(Context context) {

        prefs = context.getSharedPreferences("First", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firstvfi", 1);
        editor.commit();
    }

    public static void setRateStatus(boolean status, Context context) {

        prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("done", status);
        editor.commit();
    }

    public static boolean getRateStatus(Context context) {

        prefs = context.getSharedPreferences("rate", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getBoolean("done", false);
    }

    public static void setLine(int lines, Context context) {

        // setLine, setLineStatus and setLineVideo each use their own file and key, and each getter
        // defaults to 2, so the three counts are independent.
        prefs = context.getSharedPreferences("lines", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("line", lines);
        editor.commit();
    }
    public static void setLineStatus(int lines, Context context) {

        prefs = context.getSharedPreferences("statuslines", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("statusline", lines);
        editor.commit();
    }

    public static int getLine(Context context) {

        prefs = context.getSharedPreferences("lines", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("line", 2);
    }
    public static int getLineStatus(Context context) {

        prefs = context.getSharedPreferences("statuslines", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("statusline", 2);
    }
    public static void setLineVideo(int lines, Context context) {

        prefs = context.getSharedPreferences("videolines", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("videoline", lines);
        editor.commit();
    }

    public static int getLineVideo(Context context) {

        prefs = context.getSharedPreferences("videolines", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("videoline", 2);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getActiveNetworkInfo returns null when there is no default network. The result is true
        // whenever a NetworkInfo comes back; its connection state is not checked.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null;
    }
    public static String getKey(Context context) {

        prefs = context.getSharedPreferences("key", Context.MODE_PRIVATE); // NAME OF PREFS
        // Reads "apikey" from the "key" file and falls back to the literal shown when nothing is
        // stored there.
        return prefs.getString("apikey", "YOUR_API_KEY");
    }

    public static void setConfig(AppConfig appConfig, Context context) {

        // All seven fields are written in one editor and one commit, so they are saved together.
        prefs = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("update", appConfig.getUpdate());
        editor.putString("image", appConfig.getImage());
        editor.putString("poststring", appConfig.getPoststring());
        editor.putString("sharestring", appConfig.getSharestring());
        editor.putString("updatestring", appConfig.getUpdatestring());
        editor.putString("adimage", appConfig.getAdimage());
        editor.putString("adurl", appConfig.getAdurl());
        editor.commit();
    }

    public static AppConfig getConfig(Context context) {
        prefs = MyApplication.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE); // NAME OF PREFS
        // Each field falls back to its own default. A fresh install gets update 1 and sharestring
        // "Kannada Status", which is the label ShareUtil puts before " :- catname".
        AppConfig appConfig = new AppConfig(prefs.getInt("update", 1), prefs.getString("image", "http://media.example/thirdmarathi/web/web.jpg"), prefs.getString("poststring", "Share your Mind"), prefs.getString("sharestring", "Kannada Status"), prefs.getString("updatestring", "Update available for this Application"), prefs.getString("adimage", "http://media.example/web/adfont.png"), prefs.getString("adurl", "https://play.google.com/store/apps/details?id=com.fenvetra.nammakannadastatus"));
        return appConfig;
    }

    public static void setMainImage(String image, Context context) {

        // The splash image URL is kept apart from the "image" key in the "config" file, even
        // though both use the same key name.
        prefs = context.getSharedPreferences("splash", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("image", image);
        editor.commit();
    }

    public static String getMainImage(Context context) {
        prefs = context.getSharedPreferences("splash", Context.MODE_PRIVATE); // NAME OF PREFS
        String image = prefs.getString("image", "http://cdn.example/wish.png");
        return image;
    }

    /**
     * The stored day defaults to 0.
     */
    public static int getDay(Context context) {
        prefs = context.getSharedPreferences("date", Context.MODE_PRIVATE); // NAME OF PREFS
        return prefs.getInt("day", 0);
    }

    public static void setDay(int day, Context context) {

        // Stores any int as given; no range is checked here.
        prefs = context.getSharedPreferences("date", Context.MODE_PRIVATE); // NAME OF PREFS
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("day", day);
        editor.commit();
    }

}
