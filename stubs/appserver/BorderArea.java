package appserver;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in server's frames and logos for the editor (data/borders.json and resources.json, each its types and
 * rows): the types, and the rows of a type (typeId among a row's typeIds; all for none or 0) holding the word,
 * paged as asked (pageNo, pageSize). Their images are plain pictures of PictureArea.
 */
final class BorderArea {

    private BorderArea() {
    }

    static void register() {
        for (String[] family : new String[][]{{"Border", "borders"}, {"Resource", "resources"}}) {
            AppServer.route("GET", "/api/templateVip/get" + family[0] + "TypeList", call ->
                    AppServer.data(family[1]).getAsJsonObject().get("types"));
            AppServer.route("POST", "/api/templateVip/get" + family[0] + "List", call -> {
                String typeId = call.param("typeId");
                List<JsonElement> rows = new ArrayList<>();
                for (JsonElement row : AppServer.containing(AppServer.data(family[1]).getAsJsonObject().getAsJsonArray("rows"),
                        "name", call.param("word"))) {
                    if (typeId == null || typeId.equals("0")
                            || List.of(row.getAsJsonObject().get("typeIds").getAsString().split(",")).contains(typeId)) {
                        rows.add(row);
                    }
                }
                return MaterialArea.withPageCount(AppServer.page(rows, call));
            });
        }
    }
}
