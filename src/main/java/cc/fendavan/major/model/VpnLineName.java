package cc.fendavan.major.model;

import java.io.Serializable;

public class VpnLineName implements Serializable {
    private String language;
    private String name;

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
