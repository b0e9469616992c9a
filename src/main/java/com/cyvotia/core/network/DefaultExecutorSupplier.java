/*
 * Process-wide singleton that owns a fixed pool of three threads for running callbacks. Every
 * thread gets the same name, and getInstance creates the pool lazily on first use.
 */
package com.cyvotia.core.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DefaultExecutorSupplier {
	/**
	 * Fixed thread pool executor used for running callbacks
	 */
	private final ExecutorService mCallbackExecutor;

	private static volatile DefaultExecutorSupplier msInstance;

	private DefaultExecutorSupplier() {
		mCallbackExecutor = Executors.newFixedThreadPool(3,
				new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, "CopilotCallbackExecutionThread");
					}
				});
	}


	public static DefaultExecutorSupplier getInstance() {
		// Double-checked locking: the lock is taken only while no instance exists, and the
		// volatile field ensures other threads see a fully constructed instance once it is
		// assigned.
		if (msInstance == null) {
			synchronized (DefaultExecutorSupplier.class) {
				if (msInstance == null) {
					msInstance = new DefaultExecutorSupplier();
				}
			}
		}
		return msInstance;
	}

	public ExecutorService forCallbacks() {
		return mCallbackExecutor;
	}
}
