package app.json;

import com.galnotra.android.base_lib.gson.factory.data.CustomDateAdapter;
import com.galnotra.android.base_lib.gson.factory.data.LocalDateAdapter;
import com.galnotra.android.base_lib.gson.factory.data.LocalDateTimeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.DateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.Locale;

/**
 * The app's one Gson, with the date adapters of gson.factory.data and whole JSON numbers read
 * as Integer or Long ({@link JsonNumberAdapter}).
 */
public class GsonHolder {

    /** For callers that reach the methods as {@code GsonHolder.Companion.getSingletonGson()}. */
    public static final GsonHolder Companion = new GsonHolder();

    private static volatile Gson sGson;

    public static Gson getSingletonGson() {
        if (sGson == null) {
            synchronized (GsonHolder.class) {
                if (sGson == null) {
                    sGson = newGsonBuilder().create();
                }
            }
        }
        return sGson;
    }

    /** A builder with the app's adapters, for callers that add their own settings. */
    public static GsonBuilder newGsonBuilder() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new CustomDateAdapter(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US))
                .registerTypeAdapter(LocalDate.class, new LocalDateAdapter())
                .registerTypeAdapter(LocalDateTime.class, new LocalDateTimeAdapter())
                .setObjectToNumberStrategy(new JsonNumberAdapter());
    }
}
