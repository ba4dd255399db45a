package log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * The printer behind {@link Logger}: writes each message to the Android log under one tag,
 * with JSON and XML bodies indented for reading.
 */
public final class Logger3 {

    public static final String TAG = "Logger";

    private static final int JSON_INDENT = 2;

    private Logger3() {
    }

    public static void v(Object message) {
        log(Log.VERBOSE, message);
    }

    public static void d(Object message) {
        log(Log.DEBUG, message);
    }

    public static void d(Object message, Throwable tr) {
        log(Log.DEBUG, message + "\n" + Log.getStackTraceString(tr));
    }

    public static void i(Object message) {
        log(Log.INFO, message);
    }

    public static void w(Object message) {
        log(Log.WARN, message);
    }

    public static void e(Object message) {
        log(Log.ERROR, message);
    }

    /** Writes the message at the given priority (Log.VERBOSE to Log.ASSERT). */
    public static void log(int priority, Object message) {
        Log.println(priority, TAG, String.valueOf(message));
    }

    /** Logs a JSON object or array indented; text that is not JSON is logged as an error. */
    public static void json(String json) {
        if (json == null || json.trim().isEmpty()) {
            d("Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            // The message may start with a tag line, as Logger sends it.
            int start = firstIndexOf(text, '{', '[');
            String head = start > 0 ? text.substring(0, start) : "";
            String body = start >= 0 ? text.substring(start) : text;
            if (body.startsWith("{")) {
                d(head + new JSONObject(body).toString(JSON_INDENT));
            } else if (body.startsWith("[")) {
                d(head + new JSONArray(body).toString(JSON_INDENT));
            } else {
                e("Invalid Json: " + text);
            }
        } catch (JSONException ex) {
            e("Invalid Json: " + text);
        }
    }

    /** Logs XML indented; text that does not parse is logged as an error. */
    public static void xml(String xml) {
        if (xml == null || xml.trim().isEmpty()) {
            d("Empty/Null xml content");
            return;
        }
        int start = xml.indexOf('<');
        String head = start > 0 ? xml.substring(0, start) : "";
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml.substring(Math.max(start, 0)))), new StreamResult(out));
            d(head + out.toString().replaceFirst(">", ">\n"));
        } catch (Exception ex) {
            e("Invalid xml: " + xml);
        }
    }

    private static int firstIndexOf(String text, char a, char b) {
        int i = text.indexOf(a);
        int j = text.indexOf(b);
        if (i < 0) {
            return j;
        }
        return j < 0 ? i : Math.min(i, j);
    }
}
