package com.galnotra.android.edit.ui.temp.conversion;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Room type converter pair that stores a list of ribbon entries as one JSON text column and reads
 * it back with the shared Gson instance.
 */
public class OldRibbonDataConverter {
    @TypeConverter
    public String objectToString(List<OldTemplate.OldRibbonData> data){
        return GsonHelper.GsonHolder.getSingletonGson().toJson(data);
    }


    @TypeConverter
    public List<OldTemplate.OldRibbonData> stringToObject(String jsonData){
        // The TypeToken keeps the generic element type, so Gson builds OldRibbonData objects
        // rather than untyped maps.
        Type listType = new TypeToken<List<OldTemplate.OldRibbonData>>(){}.getType();
        return GsonHelper.GsonHolder.getSingletonGson().fromJson(jsonData, listType);
    }
}
