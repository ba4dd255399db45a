package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** The stand-in server's label papers (data/papers.json, paper_types.json, paper_sizes.json): types, lists, by code. */
final class PaperArea {

    private PaperArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/label/getTypeList/{dev}", call -> AppServer.data("paper_types"));
        AppServer.route("POST", "/api/label/getLabelList", call -> {
            List<JsonElement> rows = forDevice(AppServer.data("papers").getAsJsonArray(), call.param("dev"));
            rows = AppServer.where(rows, "typeId", call.param("typeId"));
            return AppServer.page(AppServer.containing(rows, "name", call.param("searchName")), call);
        });
        AppServer.route("GET", "/api/label/getLabelByCode/{code}", call ->
                AppServer.find(AppServer.data("papers").getAsJsonArray(), "code", call.var("code")));
        AppServer.route("POST", "/api/label/getLabelPaperSetList", call ->
                AppServer.page(AppServer.where(AppServer.data("paper_sizes").getAsJsonArray(), "width", call.param("width")), call));
    }

    /** The rows whose modelType (device names, comma separated) names the device (all rows for no device). */
    static List<JsonElement> forDevice(Iterable<? extends JsonElement> rows, String dev) {
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement row : rows) {
            JsonObject item = row.getAsJsonObject();
            if (dev == null || dev.isEmpty() || !item.has("modelType")
                    || (',' + item.get("modelType").getAsString() + ',').contains(',' + dev + ',')) {
                kept.add(row);
            }
        }
        return kept;
    }
}
