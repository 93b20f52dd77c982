/*
 * Checks ScheduledTask's two entry points with latches: a delayed task must run on a thread other
 * than the caller's, and a rate task must stop ticking after stop(true). Each wait lasts at most 5
 * s, so a task that never runs fails the test instead of hanging it.
 */
package com.lorbetec.ddzdj.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** Tasks run later off the calling thread, and a repeating task ends when it is stopped. */
public class ScheduledTaskTest {
	@Test
	public void delayTaskRunsOnAWorkerThread() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		final Thread caller = Thread.currentThread();
		// One-element array so the anonymous task can hand its thread back; the latch's await
		// makes that write visible to the test thread.
		final Thread[] runner = new Thread[1];
		ScheduledTask.addDelayTask(new AutoTask() {
			public void run() {
				runner[0] = Thread.currentThread();
				ran.countDown();
			}
		}, 50L);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertTrue(runner[0] != caller);
	}

	@Test
	public void stoppedRateTaskRunsNoMore() throws Exception {
		final AtomicInteger ticks = new AtomicInteger();
		final CountDownLatch three = new CountDownLatch(3);
		AutoTask task = new AutoTask() {
			public void run() {
				ticks.incrementAndGet();
				three.countDown();
			}
		};
		ScheduledTask.addRateTask(task, 10, 20);
		assertTrue(three.await(5, TimeUnit.SECONDS));
		task.stop(true);
		assertTrue(task.isDone());
		int after = ticks.get();
		// Any tick still counting after stop would change the count within these 200 ms.
		Thread.sleep(200);
		assertEquals(after, ticks.get());
	}
}
