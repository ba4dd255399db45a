/*
 * Serializes and parses the legacy ribbon element list as JSON with the shared Gson from
 * GsonFactory, offering both directions as Room type converters.
 */
package com.galnotra.android.edit.ui.temp.conversion;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.gson.factory.GsonFactory;
import com.galnotra.android.edit.ui.temp.conversion.OldTemplate.OldRibbonData;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <b>description</b> :  数据转换器
 * <p>
 * 针对老版本模板的json转换
 */
public class OldTemplateDataConverter {

    public OldTemplateDataConverter() {

    }

    /**
     * list转json
     */
    @TypeConverter
    public String objectToString(List<OldRibbonData> rawMaterial) {
        Gson gson = GsonFactory.getSingletonGson();
        return gson.toJson(rawMaterial);
    }

    /**
     * json转list
     */
    @TypeConverter
    public List<OldRibbonData> stringToObject(String rawMaterial) {
        // The TypeToken subclass keeps the generic List<OldRibbonData> type at runtime, so Gson
        // builds OldRibbonData elements instead of untyped maps.
        Type listType = new TypeToken<List<OldRibbonData>>(){}.getType();
        Gson gson = GsonFactory.getSingletonGson();
        return gson.fromJson(rawMaterial, listType);
    }
}
