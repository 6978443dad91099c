/*
 * Callback that logs each finished command of a CommandSession and closes that session when the
 * exit code is negative. ShellRunner creates one per run and shares its TAG.
 */
package com.evtatix.inesdk.support;

import com.evtatix.inesdk.core.shell.CommandCallback;
import com.evtatix.inesdk.core.shell.CommandSession;

import java.util.List;

/**
 * 命令结果监听。
 */
final class CommandResultListener implements CommandCallback {
    /**
     * 命令执行器。
     */
    final CommandSession runner;


    /**
     * 唯一的构造函数。
     *
     * @param runner 命令执行器。
     */
    CommandResultListener(CommandSession runner) {
        this.runner = runner;
    }

    @Override
    public void onResult(int commandCode, int exitCode, List<String> output) {

        Logger.error(ShellRunner.TAG, "commandCode=" + commandCode +
                "   exitCode=" + exitCode + "   output.size()=" + output.size());

        // Only negative exit codes close the session; zero and positive codes leave it open.
        if (exitCode < 0) {
            runner.close();
        }
    }
}
