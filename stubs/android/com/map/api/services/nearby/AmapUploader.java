// Stand-in for the map search SDK's nearby-search uploader, which no registry serves here: there is
// no map service to send to, so an upload is logged and kept as the last upload (getLastUpload).
package com.map.api.services.nearby;

import android.content.Context;
import android.util.Log;

public class AmapUploader {

    private static final String TAG = "AmapUploader";

    private static AmapUploader instance;

    private static UploadRequest lastUpload;

    private AmapUploader() {
    }

    public static synchronized AmapUploader getInstance(Context context) {
        if (instance == null) {
            instance = new AmapUploader();
        }
        return instance;
    }

    public static synchronized void shutdown() {
        instance = null;
    }

    public void upload(UploadRequest request) {
        synchronized (AmapUploader.class) {
            lastUpload = request;
        }
        Log.d(TAG, "upload type " + request.getType() + " user " + request.getUserId() + " at " + request.getLocation());
    }

    /** The request of the latest upload, null before any. */
    public static synchronized UploadRequest getLastUpload() {
        return lastUpload;
    }
}
