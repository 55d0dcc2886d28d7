// Stand-in for the okgo HTTP library (no registry here serves it): only what the app calls.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;

/** Told on the main thread how a download into destDir/destName goes. */
public abstract class FileCallback {
    public final String destDir;
    public final String destName;

    /**
     * Takes the names as given, while okgo's FileCallback falls back to a default folder and a
     * name from the response when they are empty.
     */
    public FileCallback(String destDir, String destName) {
        this.destDir = destDir;
        this.destName = destName;
    }

    public void downloadProgress(Progress progress) {
    }

    public void onError(Response<File> response) {
    }

    public abstract void onSuccess(Response<File> response);
}
