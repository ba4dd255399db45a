package deviceinfo;

import com.google.gson.Gson;

/** 对象转 JSON 文本（日志用） */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
