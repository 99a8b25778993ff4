/*
 * Runs work on the main thread through a Handler, on a fresh thread per call, or on one thread per
 * ThreadUtil instance that accepts new work only after the previous task has finished.
 */
package com.pelnovel.feiqu.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Description 线程工具类
 */
public class ThreadUtil {

    //异步任务，在ui线程更新ui
    public static void runOnMain(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    //异步任务，在子线程操作
    public static void runOnNew(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.start();
    }

    private SingleThread singleThread;

    public void runOnSingleNew(Runnable runnable) {
        // While a SingleThread is still running, the new runnable is dropped, not queued.
        if (singleThread == null || singleThread.isStop) {
            singleThread = new SingleThread(runnable);
            singleThread.start();
        }
    }

    private class SingleThread extends Thread {
        private volatile boolean isStop = false;
        private Runnable runnable;

        public SingleThread(Runnable runnable) {
            super();
            this.runnable = runnable;
        }

        @Override
        public void run() {
            if (!isStop) {
                runnable.run();
            }
            // Set after the task, whether it ran or not; volatile so that runOnSingleNew sees it
            // from the caller's thread.
            isStop = true;
        }

        public void setStop(boolean isStop) {
            this.isStop = isStop;
        }

        public boolean isStop() {
            return this.isStop;
        }
    }
}
