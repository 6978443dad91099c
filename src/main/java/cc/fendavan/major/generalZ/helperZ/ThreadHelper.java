package cc.fendavan.major.generalZ.helperZ;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadHelper {

    private static volatile ExecutorService executor;

    private static Executor getExecutor() {
        if (executor == null) {
            synchronized (ThreadHelper.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(80, 300, 0L, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable command) {
        getExecutor().execute(command);
    }
}
