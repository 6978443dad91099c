package com.evtatix.inesdk.core.shell;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 命令执行器：按顺序在 shell 中执行加入的命令，结果交给回调；超时或出错时 exitCode 为负。
 */
public class CommandSession {

    private final String shell;
    private final int timeout;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Future<?> last;

    CommandSession(String shell, int timeout) {
        this.shell = shell;
        this.timeout = timeout;
    }

    public synchronized void addCommand(final String[] cmds, final int code, final CommandCallback callback) {
        if (executor.isShutdown()) {
            return;
        }
        last = executor.submit(new Runnable() {
            @Override
            public void run() {
                List<String> output = new ArrayList<String>();
                int exitCode = -1;
                try {
                    Process p = new ProcessBuilder(shell, "-c", String.join("\n", cmds)).redirectErrorStream(true).start();
                    if (timeout <= 0 || p.waitFor(timeout, TimeUnit.SECONDS)) {
                        exitCode = p.waitFor();
                    } else {
                        p.destroy();
                    }
                    BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    while ((line = r.readLine()) != null) {
                        output.add(line);
                    }
                } catch (Exception e) {
                    output.add(e.toString());
                }
                if (callback != null) {
                    callback.onResult(code, exitCode, output);
                }
            }
        });
    }

    public void waitForIdle() {
        Future<?> f;
        synchronized (this) {
            f = last;
        }
        try {
            if (f != null) {
                f.get();
            }
        } catch (Exception e) {
            // the callback has seen the failure
        }
    }

    public void close() {
        executor.shutdown();
    }
}
