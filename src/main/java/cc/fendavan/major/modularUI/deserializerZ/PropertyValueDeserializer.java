/*
 * Reads a property value sent either as an array of name/value objects or as one plain value, and
 * fills the list form or the string form of PropertyValue to match.
 */
package cc.fendavan.major.modularUI.deserializerZ;

import cc.fendavan.major.model.PropertyValue;
import cc.fendavan.major.model.SelectProperty;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * PropertyValue的解析
 */
public class PropertyValueDeserializer implements JsonDeserializer<PropertyValue> {
    @Override
    public PropertyValue deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        PropertyValue value = new PropertyValue();
        //是数组转为list
        if (json.isJsonArray()) {
            JsonArray jsonArr = json.getAsJsonArray();
            List<SelectProperty> selectList = new ArrayList<>();

            // Each element must be an object with both keys: a missing key throws
            // NullPointerException. For example, [{"name":"Size","value":"L"}] yields one
            // SelectProperty, Size/L.
            for (int i = 0; i < jsonArr.size(); i++) {
                SelectProperty property = new SelectProperty();
                JsonObject propertyJson = jsonArr.get(i).getAsJsonObject();
                property.setName(propertyJson.get("name").getAsString());
                property.setValue(propertyJson.get("value").getAsString());
                selectList.add(property);
            }

            value.setVauleList(selectList);

        } else {
            //是原始字符串
            value.setValueA(json.getAsString());
        }

        return value;
    }

}
