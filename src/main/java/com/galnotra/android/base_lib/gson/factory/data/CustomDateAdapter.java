/*
 * Gson TypeAdapter that converts JSON strings to java.util.Date and back. Reading tries each held
 * DateFormat in order. If none of them parses, it falls back to Gson's ISO 8601 parser and throws
 * JsonSyntaxException when that fails too. Writing always uses the first format. Parsing and
 * formatting run under the instance lock, because DateFormat instances are not thread-safe.
 */
package com.galnotra.android.base_lib.gson.factory.data;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.util.ISO8601Utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import log.Logger;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CustomDateAdapter extends TypeAdapter<Date> {
    /**
     * Holds exactly one entry after construction, which write's get(0) relies on.
     */
    private final List<DateFormat> dateFormats = new ArrayList<>();

    public CustomDateAdapter(int dateStyle, int timeStyle, Locale locale) {
        dateFormats.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, locale));
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // A JSON null is consumed and mapped to a null Date, and every other token is read as a
        // string.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return deserializeToDate(in.nextString());
    }

    private synchronized Date deserializeToDate(String dateString) {
        Logger.d("deserializeToDate:" + dateString, "dateFormats:" + dateFormats.size());
        for (DateFormat dateFormat : dateFormats) {
            try {
                // The first format that parses wins. A ParseException is only logged, and the next
                // format is tried.
                return dateFormat.parse(dateString);
            } catch (ParseException ignored) {
                Logger.e(ignored.getMessage());
            }
        }
        try {
            // Fallback for ISO 8601 text, parsed starting at position 0.
            return ISO8601Utils.parse(dateString, new ParsePosition(0));
        } catch (ParseException e) {
            Logger.e(e.getMessage());
            throw new JsonSyntaxException(dateString, e);
        }
    }

    @Override
    public synchronized void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            // Written text uses the first format, so this adapter's read can parse it back with
            // that same format.
            out.value(dateFormats.get(0).format(value));
        }
    }
}
