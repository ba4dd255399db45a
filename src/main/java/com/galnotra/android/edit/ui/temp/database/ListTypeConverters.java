/*
 * Converts between a list of strings and its JSON text with Gson, so a Room column can hold a
 * string list; Room calls one static method when reading the column and the other when writing it.
 */
package com.galnotra.android.edit.ui.temp.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ListTypeConverters {

    @TypeConverter
    public static ArrayList<String> fromString(String value) {
        // An anonymous TypeToken keeps the ArrayList<String> element type, which erasure would
        // otherwise drop.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    @TypeConverter
    public static String fromArrayList(List<String> list) {
        return new Gson().toJson(list);
    }
}
