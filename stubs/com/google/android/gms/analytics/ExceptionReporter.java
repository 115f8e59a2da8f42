// Stand-in for Google Analytics (analytics service, not served here): logs the parser's
// description of an uncaught exception instead of sending it, then hands the exception on.
package com.google.android.gms.analytics;

import android.content.Context;
import android.util.Log;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler original;
    private StandardExceptionParser parser;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler original, Context context) {
        this.original = original;
        this.parser = new StandardExceptionParser(context, null);
    }

    public void setExceptionParser(StandardExceptionParser parser) {
        this.parser = parser;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable t) {
        Log.e("ExceptionReporter", parser.getDescription(thread.getName(), t));
        if (original != null)
            original.uncaughtException(thread, t);
    }
}
