/*
 * Static helpers that put the app's share suffix on text, save bitmaps as JPEG files in a
 * KannadaStatusNew folder on external storage, and hand text or saved images to other apps through
 * ACTION_SEND intents. Every text path builds "body, blank line, sharestring :- catname", reading
 * sharestring from UserStatus.getConfig. The image methods each repeat one sequence: name a KS21_
 * file by the current millisecond, create the folder if it is absent, and compress at JPEG quality
 * 100. saveImage then broadcasts a media scan, while the share variants wrap the file in a
 * FileProvider content Uri and start a send intent that grants read permission. The
 * package-restricted variants check com.whatsapp and then com.whatsapp.w4b with
 * isWhatsappInstalled before doing any work, and shareImageWithOverlay first stamps the image
 * through overlayBitmapToCenter.
 */
package com.fenvetra.nammakannadastatus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.fenvetra.nammakannadastatus.R;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Date;

public class ShareUtil {
    /**
     * Read once when the class loads; copyText compares it with HONEYCOMB to choose which
     * clipboard API to use.
     */
    static int sdk = Build.VERSION.SDK_INT;

    public static void galleryAddPic(String currentPhotoPath, Context mContext) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }
    /**
     * Copies "data, blank line, sharestring :- catname" to the clipboard. For data "Hi" and
     * catname "Love" under the default config, the clip is "Hi", two newlines, then "Kannada
     * Status :- Love". The toast echoes data alone.
     */
    public static void copyText(String data, Context mContext, String catname) {
        // Devices below HONEYCOMB have no ClipData, so they use the older text ClipboardManager
        // with setText; newer ones set a plain-text ClipData labelled "Clip" as the primary clip.
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(data + "\n\n" + UserStatus.getConfig(mContext).getSharestring() + " :- " + catname);
            Toasty.success(mContext, "" + data, Toast.LENGTH_SHORT).show();
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Clip", data + "\n\n" + UserStatus.getConfig(mContext).getSharestring() + " :- " + catname);
            Toasty.success(mContext, "" + data, Toast.LENGTH_SHORT).show();
            clipboard.setPrimaryClip(clip);
        }
    }
    /**
     * Works for any package name passed in what. getPackageInfo returns only for an installed
     * package and throws NameNotFoundException otherwise, which is mapped to false.
     */
    public static boolean isWhatsappInstalled(String what,Context mContext) {
        PackageManager pm = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            pm.getPackageInfo(what, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Returns a new bitmap the size of bitmap1: bitmap1 copied in, a square scaled copy of bitmap2
     * near the bottom-left, the app name in white below it, and the play_get badge at the
     * bottom-right. Neither input bitmap is drawn on.
     */
    public static Bitmap overlayBitmapToCenter(Bitmap bitmap1, Bitmap bitmap2,Context mContext) {
        String appName = mContext.getResources().getString(R.string.app_name);
        Bitmap play_get = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.play_get);
        int bitmap1Width = bitmap1.getWidth();
        int bitmap1Height = bitmap1.getHeight();
        // The logo square and the badge both scale from bitmap1's width. For a 1000x800 image,
        // new_ww is 150, so bitmap2 becomes 150x150 and play_get becomes 150x45. bitmap1 must be
        // at least 27 px wide: at 26 px, new_ww is 3, the badge height 3*0.3 truncates to 0, and
        // createScaledBitmap rejects that with IllegalArgumentException.
        double ww = (bitmap1Width * 0.15);
        int new_ww =  (int)ww;
        bitmap2 = Bitmap.createScaledBitmap(bitmap2, new_ww, new_ww, false);
        int bitmap2Width = bitmap2.getWidth();
        int bitmap2Height = bitmap2.getHeight();
        play_get = Bitmap.createScaledBitmap(play_get,bitmap2Width,(int)(bitmap2Height*0.3),false);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(24);

        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        paint.setXfermode(mode);
        // Layout in the 1000x800 example: bitmap2_y is 174, so the logo is drawn at x 20, y 626
        // and ends at y 776, on the text baseline at bitmap1Height - 24. The badge sits at x 846
        // (1000-150-4) and y 731 (800-45-24), so its bottom edge also lands at y 776.
        float bitmap2_y = bitmap2Height + 24;
        float bitmap2_x = (float) (bitmap1Width * 0.02);
        float bitmap3_x = bitmap1Width - play_get.getWidth() - 4;
        float bitmap3_y = bitmap1Height - play_get.getHeight() - 24;
        // The copy keeps bitmap1's config. Drawing bitmap1 first through an identity Matrix places
        // it at the origin, and the later draws composite over it in call order.
        Bitmap overlay = Bitmap.createBitmap(bitmap1Width, bitmap1Height, bitmap1.getConfig());
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(bitmap1, new Matrix(), null);
        canvas.drawBitmap(bitmap2, (bitmap2_x), bitmap1Height - bitmap2_y, null);
        canvas.drawText(appName,bitmap2_x,bitmap1Height-24,paint);
        canvas.drawBitmap(play_get, bitmap3_x, bitmap3_y, null);

        return overlay;
    }

    /**
     * Sends the same suffixed text as copyText through an ACTION_SEND intent with no target
     * package, so the system picks the receiving app. startActivity from a non-Activity Context
     * without FLAG_ACTIVITY_NEW_TASK throws, so this needs an Activity context.
     */
    public static void shareText(final String body, final Context context, final String catname){
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ""+ body+"\n\n"+ UserStatus.getConfig(context).getSharestring() +" :- "+catname);
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }
    public static void shareTextWhatsapp(final String body, final Context context, final String catname){
        // com.whatsapp is tried first, and com.whatsapp.w4b only when the first is absent;
        // setPackage limits the send to that one app. With neither package installed, an error
        // toast is shown and nothing is sent.
        if(isWhatsappInstalled("com.whatsapp", context)){
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body+"\n\n"+ UserStatus.getConfig(context).getSharestring() +" :- "+catname);
            sharingIntent.setType("text/plain");
            context.startActivity(sharingIntent);
        }
        else if(isWhatsappInstalled("com.whatsapp.w4b",context)) {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setPackage("com.whatsapp.w4b");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ""+ body+"\n\n"+ UserStatus.getConfig(context).getSharestring() +" :- "+catname);
            sharingIntent.setType("text/plain");
            context.startActivity(sharingIntent);
        }
            else {
            Toasty.error(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Writes a quality-100 JPEG named KS21_<millis>.jpg into KannadaStatusNew under external
     * storage. Returns null when the folder cannot be created or the write fails; then no scan or
     * toast follows.
     */
    public static String saveImage(Bitmap image, Context context) {

        String savedImagePath = null;

        // The name comes from the current millisecond, so two saves within the same millisecond
        // share a name and FileOutputStream overwrites the first file.
        String imageFileName = "KS21_" + System.currentTimeMillis() + ".jpg";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KannadaStatusNew");
        boolean success = true;
        // mkdirs runs only when the path does not exist. If the path already exists as a regular
        // file, success stays true, the FileOutputStream constructor then throws, and the method
        // returns null.
        if (!storageDir.exists()) {
            success = storageDir.mkdirs();
        }
        if (success) {
            File imageFile = new File(storageDir, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // savedImagePath is set before the write, but the scan and toast run only after close
            // succeeds, because any exception returns earlier.
            galleryAddPic(savedImagePath, context);
            Toasty.success(context, "IMAGE SAVED At: " + savedImagePath, Toast.LENGTH_LONG).show();
        }
        return savedImagePath;
    }
    /**
     * Shares sharestring and the appUrl resource on separate lines, with no category suffix,
     * through an ACTION_SEND intent with no target package.
     */
    public static void shareApp(final Context context){
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, ""+ UserStatus.getConfig(context).getSharestring()+"\n"+context.getResources().getString(R.string.appUrl));
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }
    /**
     * Saves like saveImage but without the scan or toast, then shares the file to one WhatsApp
     * package. Returns the path; null, with nothing sent, if the folder cannot be made or the file
     * cannot be written or shared; or the literal "WhatsApp not Installed". Callers can tell that
     * case apart only by comparing against the literal.
     */
    public static String shareImageWhatsapp(Bitmap image, Context context,String catname) {
        if (isWhatsappInstalled("com.whatsapp", context)) {
            String savedImagePath = null;
            Uri imageUri = null;
            // Uses the same naming, folder and JPEG steps as saveImage but runs no media scan and
            // shows no toast.
            String imageFileName = "KS21_" + new Date().getTime() + ".jpg";
            File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KannadaStatusNew");
            boolean success = true;
            if (!storageDir.exists()) {
                success = storageDir.mkdirs();
            }
            if (success) {
                File imageFile = new File(storageDir, imageFileName);
                savedImagePath = imageFile.getAbsolutePath();
                try {
                    OutputStream fOut = new FileOutputStream(imageFile);
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.close();
                    // If anything in this try throws, nothing is sent and null is returned.
                    imageUri = FileProvider.getUriForFile(context, "com.fenvetra.nammakannadastatus", imageFile);
                    Log.e("URI", imageUri.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                // The text extra carries only the suffix: two newlines, sharestring, " :- " and
                // catname, with no body text.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + catname);
                sharingIntent.setPackage("com.whatsapp");
                // The image is sent as the FileProvider content Uri, not as a file path;
                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open that Uri.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sharingIntent.setType("image/*");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // createChooser wraps the package-restricted intent, so only targets in that
                // package can appear. This branch titles the chooser with a literal, while the
                // fallback branch uses the app_name resource.
                context.startActivity(Intent.createChooser(sharingIntent, "Kannada Status"));
            }
            return savedImagePath;
        }
        else if(isWhatsappInstalled("com.whatsapp.w4b",context)) {
            // Repeats the steps of the branch above but targets com.whatsapp.w4b; this branch runs
            // only when com.whatsapp is not installed.
            String savedImagePath = null;
            Uri imageUri = null;
            String imageFileName = "KS21_" + new Date().getTime() + ".jpg";
            File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KannadaStatusNew");
            boolean success = true;
            if (!storageDir.exists()) {
                success = storageDir.mkdirs();
            }
            if (success) {
                File imageFile = new File(storageDir, imageFileName);
                savedImagePath = imageFile.getAbsolutePath();
                try {
                    OutputStream fOut = new FileOutputStream(imageFile);
                    image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.close();
                    imageUri = FileProvider.getUriForFile(context, "com.fenvetra.nammakannadastatus", imageFile);
                    Log.e("URI", imageUri.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + catname);
                sharingIntent.setPackage("com.whatsapp.w4b");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                sharingIntent.setType("image/*");
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.app_name)));
            }
            return savedImagePath;
        }
            else {
                Toasty.success(context, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
                // Returned in place of a path when neither package is installed, after a toast
                // with the same words.
                return "WhatsApp not Installed";
            }
    }
    public static String shareImage(Bitmap image, Context context, String catname) {

        String savedImagePath = null;
        Uri imageUri = null;
        String imageFileName = "KS21_" + new Date().getTime() + ".jpg";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KannadaStatusNew");
        boolean success = true;
        if (!storageDir.exists()) {
            success = storageDir.mkdirs();
        }
        if (success) {
            File imageFile = new File(storageDir, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                // getUriForFile throws IllegalArgumentException when no FileProvider with this
                // authority covers the file's folder. The catch turns that into a null return, and
                // the JPEG stays on disk.
                imageUri = FileProvider.getUriForFile(context, "com.fenvetra.nammakannadastatus", imageFile);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + catname);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sharingIntent,  context.getResources().getString(R.string.app_name)));
        }
        return savedImagePath;
    }
    /**
     * Stamps the image with the launcher icon, app name and badge through overlayBitmapToCenter,
     * then saves and shares the result exactly as shareImage does. The caller's bitmap is
     * unchanged; only the local reference moves to the new composite.
     */
    public static String shareImageWithOverlay(Bitmap image, Context context, String catname) {
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        // The 27 px minimum width of overlayBitmapToCenter applies here, so a narrower image
        // throws before any file is created.
        image = overlayBitmapToCenter(image,icon,context);
        String savedImagePath = null;
        Uri imageUri = null;
        String imageFileName = "KS21_" + new Date().getTime() + ".jpg";
        File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KannadaStatusNew");
        boolean success = true;
        if (!storageDir.exists()) {
            success = storageDir.mkdirs();
        }
        if (success) {
            File imageFile = new File(storageDir, imageFileName);
            savedImagePath = imageFile.getAbsolutePath();
            try {
                OutputStream fOut = new FileOutputStream(imageFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.close();
                imageUri = FileProvider.getUriForFile(context, "com.fenvetra.nammakannadastatus", imageFile);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n\n" + UserStatus.getConfig(context).getSharestring() + " :- " + catname);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            sharingIntent.setType("image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(sharingIntent,  context.getResources().getString(R.string.app_name)));
        }
        return savedImagePath;
    }
}
