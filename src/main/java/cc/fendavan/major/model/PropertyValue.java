/*
 * Serializable holder pairing one string value with a list of SelectProperty entries;
 * serialization needs the list and its elements to be serializable.
 */
package cc.fendavan.major.model;

import java.io.Serializable;
import java.util.List;

public class PropertyValue implements Serializable {

    private String valueA;
    /**
     * The accessors keep the vauleList spelling, so that is the bean property name.
     */
    private List<SelectProperty> vauleList;

    public String getValueA() {
        return valueA;
    }

    public void setValueA(String valueA) {
        this.valueA = valueA;
    }

    public List<SelectProperty> getVauleList() {
        return vauleList;
    }

    public void setVauleList(List<SelectProperty> vauleList) {
        this.vauleList = vauleList;
    }

    @Override
    public String toString() {
        return "PropertyValue{" +
                "valueA='" + valueA + '\'' +
                ", vauleList=" + vauleList +
                '}';
    }
}
