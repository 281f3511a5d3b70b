/*
 * Runnable that copies the AsyncTask lifecycle onto whatever thread runs it. onPreExecute is
 * posted to the main looper and awaited, doInBackground then runs on the calling thread, and
 * onPostExecute is posted to the main looper with the result. lock and done carry the hand-off
 * between the two threads. It must run off the main thread, since it blocks until a runnable
 * queued on that same looper has run.
 */
package com.ixdetec.dhl.apputil;

import android.os.Handler;
import android.os.Looper;

public abstract class BackgroundTask<B, C> implements Runnable {

    final Object lock = new Object();
    protected B[] params;
    protected C result;
    private boolean done;

    public BackgroundTask(B... params) {
        this.params = params;
    }

    @Override
    public void run() {
        synchronized (lock) {
            done = false;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        onPreExecute();
                        done = true;
                        lock.notify();
                    }
                }
            });

            if (!done) {
                try {
                    // wait releases lock, which the posted runnable must hold before it can run
                    // onPreExecute, set done and notify.
                    lock.wait();
                } catch (InterruptedException e) {
                    // The interrupt is kept for the caller, and the work is not done without its
                    // onPreExecute.
                    Thread.currentThread().interrupt();
                    return;
                }
            }

            // result is kept in a field so the posted runnable can read it after this thread moves
            // on.
            result = doInBackground(params);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        onPostExecute(result);
                        lock.notify();
                    }
                }
            });
        }
    }

    protected void onPreExecute() {

    }

    protected abstract C doInBackground(B... params);

    protected void onPostExecute(C result) {

    }
}
