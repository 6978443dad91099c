package com.evtatix.inesdk.core.shell;

/**
 * 命令执行器的构造器。
 */
public class CommandSessionBuilder {

    private String shell = "sh";
    private int timeout = 0;

    public CommandSessionBuilder useSh() {
        shell = "sh";
        return this;
    }

    /**
     * @param timeout 单条命令的超时秒数，0 为不限。
     */
    public CommandSessionBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public CommandSession open() {
        return new CommandSession(shell, timeout);
    }
}
