package com.meldeno.Other_class;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception and hands it on to the handler that was the default before this one,
 * which decides what happens to the process.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final String screen;
    private final Thread.UncaughtExceptionHandler previous;

    public MyExceptionHandler(Activity context) {
        this.screen = context == null ? "" : context.getClass().getSimpleName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Installing it again (each time the screen opens) must not chain handler after handler.
        if (current instanceof MyExceptionHandler) {
            current = ((MyExceptionHandler) current).previous;
        }
        this.previous = current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("MyExceptionHandler", "Uncaught exception in " + screen + " on " + thread.getName(), ex);
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
