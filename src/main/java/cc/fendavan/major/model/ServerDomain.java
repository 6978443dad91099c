package cc.fendavan.major.model;

public class ServerDomain {
    private String ws;

    public String getWs() {
        return ws;
    }
}
