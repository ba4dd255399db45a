package app.json;

import com.google.gson.ToNumberStrategy;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Gson number strategy that keeps whole JSON numbers as Integer or Long instead of Double.
 */
public class JsonNumberAdapter implements ToNumberStrategy {
    @Override
    public Number readNumber(JsonReader jsonReader) throws IOException {
        // Reads the raw token as a string so BigDecimal can decide between int, long and double.
        String raw = jsonReader.nextString();
        BigDecimal b = new BigDecimal(raw);
        // Any positive scale, such as "2.50", becomes a Double even when the fraction is zero.
        if (b.scale() > 0) {
            return b.doubleValue();
        }else {
            // Whole numbers above Integer.MAX_VALUE come back as Long so they are not truncated;
            // values below Integer.MIN_VALUE come back as Long as well.
            if (b.compareTo(BigDecimal.valueOf(Integer.MAX_VALUE)) > 0
                    || b.compareTo(BigDecimal.valueOf(Integer.MIN_VALUE)) < 0) {
                return b.longValue();
            }
            return b.intValue();
        }
    }
}
