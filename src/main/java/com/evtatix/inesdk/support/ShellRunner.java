/*
 * Runs one command through a sh session built with a timeout of 10, blocking until the session is
 * idle and then closing it. CommandResultListener receives the result.
 */
package com.evtatix.inesdk.support;

import com.evtatix.inesdk.core.shell.CommandCallback;
import com.evtatix.inesdk.core.shell.CommandSession;
import com.evtatix.inesdk.core.shell.CommandSessionBuilder;

public class ShellRunner {

    static String TAG = "Console";


    /**
     * 运行外部程序。
     *
     * @param cmdArgs 需要执行的命令。
     */
    public static void run(String[] cmdArgs) {
        // Every command is queued with code 0, which the listener logs as commandCode.
        int command_code = 0;
        CommandSession runner = newRunner();
        CommandCallback listener = new CommandResultListener(runner);
        runner.addCommand(cmdArgs, command_code, listener);
        runner.waitForIdle();
        runner.close();
    }

    
    /**
     * 创建命令执行器对象。
     *
     * @return 创建的命令执行器，{@link CommandSession}。
     */
    private static CommandSession newRunner() {
        final CommandSessionBuilder builder = new CommandSessionBuilder();
        return builder.useSh()
                .setTimeout(10).open();
    }
    
    
}
