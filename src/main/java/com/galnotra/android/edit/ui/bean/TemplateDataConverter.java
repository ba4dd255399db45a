/*
 * Room converters that write a list of Template.RibbonData as JSON text and parse it back, using
 * the shared Gson from GsonHolder.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import app.json.GsonHolder;

public class TemplateDataConverter {

    @TypeConverter
    public String objectToString(List<Template.RibbonData> list) {
        Gson gson = GsonHolder.getSingletonGson();
        return gson.toJson(list);
    }


    @TypeConverter
    public List<Template.RibbonData> stringToObject(String value) {
        // The TypeToken keeps the element type that a plain List.class would lose, so parsed items
        // come back as RibbonData.
        Type listType = new TypeToken<List<Template.RibbonData>>() {}.getType();
        Gson gson = GsonHolder.getSingletonGson();
        return gson.fromJson(value, listType);
    }

}
