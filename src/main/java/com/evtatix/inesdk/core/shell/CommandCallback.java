package com.evtatix.inesdk.core.shell;

import java.util.List;

/**
 * 命令执行结果回调。
 */
public interface CommandCallback {

    void onResult(int code, int exitCode, List<String> output);
}
