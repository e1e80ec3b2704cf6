/*
 * Runs each operation on a fresh single-thread executor, then calls shutdown so that thread ends
 * once the task completes.
 */
package com.ixnerex.whitelabel.auth.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ExecutorUtils {

    public static void execute(Runnable operation){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(operation);
        executor.shutdown();

    }

}
