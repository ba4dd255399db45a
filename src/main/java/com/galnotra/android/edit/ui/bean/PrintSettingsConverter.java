/*
 * Room type converters that store a PrintSettings object as a JSON string using one shared Gson
 * instance, and pass null through unchanged in both directions.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.room.TypeConverter;

import com.google.gson.Gson;

public class PrintSettingsConverter {
    private static final Gson gson = new Gson();

    @TypeConverter
    public static String fromObject(PrintSettings printSettings) {
        return printSettings == null ? null : gson.toJson(printSettings);
    }

    @TypeConverter
    public static PrintSettings fromString(String value) {
        return value == null ? null : gson.fromJson(value, PrintSettings.class);
    }
}
