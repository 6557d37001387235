package com.fenvetra.nammakannadastatus.statussaver;

import android.content.Context;
import android.os.Environment;

import com.fenvetra.nammakannadastatus.utils.ShareUtil;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HelperMethods {
    private final Context context;

    public HelperMethods(Context context) {
        this.context = context;
    }

    /**
     * The folder ShareUtil saves into: KannadaStatusNew under external storage.
     */
    public static File saveFolder() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/KannadaStatusNew");
    }

    /**
     * Copies a status into the save folder under its own name and lets the gallery index it.
     */
    public void transfer(File source) throws IOException {
        File folder = saveFolder();
        folder.mkdirs();
        File target = new File(folder, source.getName());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            IOUtils.copy(in, out);
        }
        ShareUtil.galleryAddPic(target.getAbsolutePath(), context);
    }
}
