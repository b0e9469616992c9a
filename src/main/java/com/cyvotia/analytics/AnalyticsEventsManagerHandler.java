package com.cyvotia.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the dispatcher's work one task at a time, in the order posted, on a thread of its own, so
 * logging never blocks the caller.
 */
class AnalyticsEventsManagerHandler {

    private final ExecutorService mExecutor;

    AnalyticsEventsManagerHandler() {
        mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "CopilotAnalyticsThread");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    void post(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
