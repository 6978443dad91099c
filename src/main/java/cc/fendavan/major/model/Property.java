package cc.fendavan.major.model;

import java.io.Serializable;

public class Property implements Serializable {
    private long id;
    private String computeValue;
    private PropertyValue value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getComputeValue() {
        return computeValue;
    }

    public PropertyValue getValue() {
        return value;
    }

    public void setValue(PropertyValue value) {
        this.value = value;
    }
}
