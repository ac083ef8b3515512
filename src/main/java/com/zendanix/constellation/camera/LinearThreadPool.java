/*
 * Queues tasks and hands them, in the order added, to a fixed pool of threadCount threads. A
 * dedicated Looper thread receives one message per addTask and, on each message, pulls the oldest
 * queued task into the pool. The semaphore starts with zero permits, which makes the first addTask
 * wait until that thread has built its Handler.
 */
package com.zendanix.constellation.camera;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class LinearThreadPool {
	private Thread poolThread;
	private Handler poolThreadHandler;
	private LinkedList<Runnable> tasks;
	private ExecutorService threadPool;
	private int threadCount = 2;
	private volatile Semaphore semaphore;

	public LinearThreadPool(int threadCount) {
		semaphore = new Semaphore(0);
		this.threadCount = threadCount;
		init();
	}

	private void init() {
		poolThread = new Thread() {

			@Override
			public void run() {
				Looper.prepare();
				poolThreadHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						threadPool.execute(getTask());
					}
				};
				semaphore.release();
				Looper.loop();
			}

		};
		poolThread.start();
		threadPool = Executors.newFixedThreadPool(threadCount);
		tasks = new LinkedList<Runnable>();
	}

	public synchronized void addTask(Runnable runnable) {
		try {
			// wait until the looper thread has created its handler
			if (poolThreadHandler == null) {
				semaphore.acquire();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		tasks.add(runnable);
		// Each task is added before its message is sent, so the message and task counts stay equal
		// and getTask never finds the list empty.
		poolThreadHandler.sendEmptyMessage(0x0110);
	}

	private synchronized Runnable getTask() {
		return tasks.removeFirst();
	}
}
