package cc.fendavan.major.interfaceEz;

public interface GooglePayInitCallback {
    /**
     * Called when initialization has finished
     *
     * @param initSuccess Whether initialization succeeded
     */
    void initCallback(boolean initSuccess);
}
