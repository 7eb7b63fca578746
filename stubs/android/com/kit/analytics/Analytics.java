// Stand-in for the app-analytics agent (called in the code as c.k.a.d_2 and under other invented
// names), which no registry serves here: page and session events and caught errors are only logged.
package com.kit.analytics;

import android.content.Context;
import android.util.Log;

public class Analytics {

    private static final String TAG = "Analytics";

    public static void onPageStart(String page) {
        Log.d(TAG, "page start: " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end: " + page);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause: " + context.getClass().getSimpleName());
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "error in " + (context == null ? "?" : context.getClass().getSimpleName()), error);
    }
}
