// Stand-in for the okgo HTTP library (no registry here serves it): only what the app calls.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

/** An HTTP GET that downloads into the callback's file, telling it progress and result on the main thread. */
public class GetRequest<T> {
    final String url;
    CacheMode cacheMode;

    public GetRequest(String url) {
        this.url = url;
    }

    /**
     * Stored but never read, so no cache is ever used, unlike okgo, which honours modes other than
     * NO_CACHE.
     */
    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    public void execute(FileCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Response<File> response = new Response<>();
            File file = new File(callback.destDir, callback.destName);
            try {
                URLConnection connection = new URL(url).openConnection();
                long length = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress();
                        progress.fraction = length > 0 ? (float) done / length : 0;
                        // Posts after every buffer read, while okgo throttles progress callbacks
                        // to a refresh interval, so downloadProgress runs far more often here.
                        main.post(() -> callback.downloadProgress(progress));
                    }
                }
                response.body = file;
                main.post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                response.exception = e;
                main.post(() -> callback.onError(response));
            }
        }).start();
    }
}
