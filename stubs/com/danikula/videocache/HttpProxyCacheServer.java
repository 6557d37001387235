// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): no local proxy; a url cached before plays from the
// app's cache dir, any other url plays from the network while a copy of it is cached in the background for next time.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final Set<String> caching = Collections.synchronizedSet(new HashSet<String>());

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(final String url) {
        final File cached = new File(cacheDir, UUID.nameUUIDFromBytes(url.getBytes()).toString());
        if (cached.exists()) {
            return Uri.fromFile(cached).toString();
        }
        if (caching.add(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    cache(url, cached);
                }
            }).start();
        }
        return url;
    }

    private void cache(String url, File cached) {
        File part = new File(cached.getPath() + ".part");
        cacheDir.mkdirs();
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
            IOUtils.copy(in, out);
        } catch (IOException e) {
            part.delete();
        }
        part.renameTo(cached);
        caching.remove(url);
    }
}
