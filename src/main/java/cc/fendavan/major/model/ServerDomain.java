package cc.fendavan.major.model;

public class ServerDomain {
    private String ws;

    public String getWs() {
        return ws;
    }

    public void setWs(String ws) {
        this.ws = ws;
    }
}
