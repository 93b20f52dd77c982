package com.lorbetec.ddzdj.schedule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs AutoTasks later or at a fixed rate, off the UI thread. Each task gets its future, so that
 * AutoTask.stop cancels it. Times are in milliseconds.
 */
public class ScheduledTask {
	// Several threads, so a task blocked on the network does not hold up the others
	private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			// Daemon threads: pending tasks don't keep the process alive
			Thread t = new Thread(r, "ScheduledTask");
			t.setDaemon(true);
			return t;
		}
	});

	public static void addDelayTask(AutoTask task, long delay) {
		task.setScheduledFuture(scheduler.schedule(task, delay, TimeUnit.MILLISECONDS));
	}

	public static void addRateTask(AutoTask task, long initialDelay, long period) {
		task.setScheduledFuture(scheduler.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS));
	}
}
