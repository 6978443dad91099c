package cc.fendavan.major.interfaceEz;

public interface DrySketchHaste {
    /**
     * Called when initialization has finished
     *
     * @param initSuccess Whether initialization succeeded
     */
    void initCallback(boolean initSuccess);
}
