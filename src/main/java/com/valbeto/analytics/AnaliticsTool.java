package com.valbeto.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;

/**
 * Tracker and analytics are static, so each new instance replaces them for every instance.
 */
public class AnaliticsTool {
    private static GoogleAnalytics analytics;
    private static Tracker tracker;
    private static ExceptionReporter exceptionReporter;
    Activity act;

    public AnaliticsTool(Activity activity, int id){
        act=activity;
        analytics=GoogleAnalytics.getInstance(act);
        tracker = analytics.newTracker(act.getResources().getString(id));
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
        registerExceptionReporter(activity.getApplicationContext());
    }
    /**
     * Static and given the application context, so the handler chain keeps no activity. While
     * the reporter set before is still the default handler, it stays and no other is stacked.
     */
    private static void registerExceptionReporter(Context context) {
        if (exceptionReporter != null && Thread.getDefaultUncaughtExceptionHandler() == exceptionReporter)
            return;
        // Keeps the previous default handler so reported crashes are still passed on to it.
        ExceptionReporter myHandler = new ExceptionReporter(
                tracker,
                Thread.getDefaultUncaughtExceptionHandler(),
                context);

// Create an exception parser that includes the full exception description.
        StandardExceptionParser exceptionParser = new StandardExceptionParser(context, null) {
            @Override
            public String getDescription(String threadName, Throwable t) {
                // Prefixes the full stack trace with the thread name, e.g. "{main} java.lang...".
                return "{" + threadName + "} " + Log.getStackTraceString(t);
            }
        };
        myHandler.setExceptionParser(exceptionParser);

        // Installed only after the parser is set.
        exceptionReporter = myHandler;
        Thread.setDefaultUncaughtExceptionHandler(myHandler);
    }
    public void startSession(){
        GoogleAnalytics.getInstance(act).reportActivityStart(act);
    }

    public void stopSession(){
        GoogleAnalytics.getInstance(act).reportActivityStop(act);
    }
}
