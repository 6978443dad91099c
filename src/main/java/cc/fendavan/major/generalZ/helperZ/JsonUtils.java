package cc.fendavan.major.generalZ.helperZ;

import android.text.TextUtils;

import cc.fendavan.major.model.PayData;
import cc.fendavan.major.model.PropertyValue;
import cc.fendavan.major.modularUI.deserializerZ.PayDataDeserializer;
import cc.fendavan.major.modularUI.deserializerZ.PropertyValueDeserializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Gson helpers. Parsing answers null for empty or malformed JSON; the two special parsers register the
 * deserializers for PayData (a string or an object) and PropertyValue (a string or a list).
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();
    private static final Gson SPECIAL_GSON = new GsonBuilder()
            .registerTypeAdapter(PayData.class, new PayDataDeserializer())
            .registerTypeAdapter(PropertyValue.class, new PropertyValueDeserializer())
            .create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(GSON, json, clazz);
    }

    public static <T> T fromJsonWithPayData(String json, Class<T> clazz) {
        return fromJson(SPECIAL_GSON, json, clazz);
    }

    public static <T> T fromJsonWithPropertyValue(String json, Class<T> clazz) {
        return fromJson(SPECIAL_GSON, json, clazz);
    }

    public static <T> List<T> fromJsonList(String json, Class<T[]> clazz) {
        T[] array = fromJson(GSON, json, clazz);
        return array == null ? null : new ArrayList<>(Arrays.asList(array));
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String listToJson(Object list) {
        return GSON.toJson(list);
    }

    private static <T> T fromJson(Gson gson, String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (RuntimeException e) {
            LogUtils.debug("JsonUtils", e.toString());
            return null;
        }
    }
}
