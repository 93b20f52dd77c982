/*
 * Base for Runnable tasks that keep the ScheduledFuture returned by scheduling, so callers can
 * query or cancel them. setScheduledFuture must be called after scheduling. Before that, or after
 * stop, isDone and isCancelled both report true.
 */
package com.lorbetec.ddzdj.schedule;

import java.util.concurrent.ScheduledFuture;

/**
 * 定时任务父类
 */
public abstract class AutoTask implements Runnable{
	//任务控制句柄
    private ScheduledFuture<?> scheduledFuture;

    public void setScheduledFuture(ScheduledFuture<?> scheduledFuture) {
        this.scheduledFuture = scheduledFuture;
    }

    //判断任务是否执行完毕
    public boolean isDone() {
        return scheduledFuture != null ? scheduledFuture.isDone() : true;
    }

    //判断任务是否取消
    public boolean isCancelled() {
        return scheduledFuture != null ? scheduledFuture.isCancelled() : true;
    }
    
    //终止任务执行
    public void stop(boolean mayInterruptIfRunning){
        if (scheduledFuture != null) {
        	scheduledFuture.cancel(mayInterruptIfRunning);
        }
        scheduledFuture = null;
    }
}
