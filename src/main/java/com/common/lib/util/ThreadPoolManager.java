/*
 * Lazily creates one process-wide fixed thread pool and runs submitted tasks on it.
 * shutDownThreadPool stops the pool and clears the singleton, so the next get() builds a fresh
 * pool.
 */
package com.common.lib.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {

	private static final int cpuCount = Runtime.getRuntime().availableProcessors();

	/**
	 * For example, 4 processors give 4 * 2 + 1 = 9 threads.
	 */
	private static final int poolSize = cpuCount * 2 + 1;

	private ExecutorService executor;

	/**
	 * It is volatile so that the double-checked locking in get() publishes a fully constructed
	 * instance.
	 */
	private static volatile ThreadPoolManager instance = null;

	private ThreadPoolManager() {
		executor = Executors.newFixedThreadPool(poolSize);
	}

	public static ThreadPoolManager get() {
		if( null==instance ) {
			synchronized (ThreadPoolManager.class) {
				if (null==instance) {
					instance = new ThreadPoolManager();
				}
			}
		}
		
		return instance;
	}

	/**
	 * 执行任务
	 */
	public boolean addRunnable(Runnable runnable) {
		executor.execute(runnable);
		// The result is always true; a task the executor rejects surfaces as a
		// RejectedExecutionException from execute instead.
		return true;
	}
	
	/**
	 * 停止线程池
	 */
	public void shutDownThreadPool(){
		executor.shutdown();
		executor = null;
		instance = null;
	}
}
