/*
 * Runs Runnables on one shared cached pool, which reuses idle threads and creates new ones when
 * none are free.
 */
package com.lorbetec.ddzdj.schedule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理缓存线程池的容器类
 */
public class ThreadPool {

	//缓存线程池
    private static ExecutorService workerpool= Executors.newCachedThreadPool();

    //启动线程
	public static void startWork(Runnable runnable) {
		workerpool.execute(runnable);		
	}
}
