/*
 * Runs all network work on one shared pool of three threads. At most three requests block at once,
 * and the rest wait in the pool's queue.
 */
package com.tallero.smarttalk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs network requests off the main thread.
 */
public class AppExecutors {
    private static final ExecutorService networkIO = Executors.newFixedThreadPool(3);

    public static void runNetworkIO(Runnable runnable) {
        networkIO.execute(runnable);
    }
}
