/*
 * Lets Room keep a list of OldTemplate.OldRibbonData in one text column by writing it out as JSON
 * and reading it back through the shared Gson instance.
 */
package com.galnotra.android.edit.ui.temp.conversion;

import app.json.GsonHolder;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class OldRibbonDataConverter {
    @TypeConverter
    public String objectToString(List<OldTemplate.OldRibbonData> data){
        return GsonHolder.getSingletonGson().toJson(data);
    }


    @TypeConverter
    public List<OldTemplate.OldRibbonData> stringToObject(String jsonData){
        // The anonymous TypeToken subclass keeps the element type, so Gson builds OldRibbonData
        // objects rather than generic maps.
        Type listType = new TypeToken<List<OldTemplate.OldRibbonData>>(){}.getType();
        return GsonHolder.getSingletonGson().fromJson(jsonData, listType);
    }
}
