package com.bellalia.net.https;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Runs the app's HTTP requests on a pool and hands their outcome to the main thread; cancelAll
 * drops the answers of every request still under way.
 */
public class HttpTaskManager {
    private static final HttpTaskManager INSTANCE = new HttpTaskManager();
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<FutureTask<?>> running = ConcurrentHashMap.newKeySet();

    /** Gets one request's outcome on the main thread. */
    public interface Receiver<R> {
        /** cancelled: cancelAll came first, result and error are null then. */
        void receive(R result, Throwable error, boolean cancelled);
    }

    public static HttpTaskManager getInstance() {
        return INSTANCE;
    }

    /** Runs work on the pool; receiver gets what it returned or threw. */
    public <R> void execute(Callable<R> work, final Receiver<R> receiver) {
        FutureTask<R> task = new FutureTask<R>(work) {
            @Override
            protected void done() {
                running.remove(this);
                main.post(() -> {
                    if (isCancelled()) {
                        receiver.receive(null, null, true);
                        return;
                    }
                    try {
                        receiver.receive(get(), null, false);
                    } catch (ExecutionException e) {
                        receiver.receive(null, e.getCause(), false);
                    } catch (InterruptedException e) {
                        receiver.receive(null, e, false);
                    }
                });
            }
        };
        running.add(task);
        pool.execute(task);
    }

    public void cancelAll() {
        for (FutureTask<?> task : running) {
            task.cancel(true);
        }
    }
}
