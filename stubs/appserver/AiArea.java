package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's AI picture gallery (data/ai_pictures.json, ai_picture_types.json): types, pictures listed by
 * type and ordered, details, views, prints and the signed-in user's favourites (kept with the materials' ones, kind g).
 */
final class AiArea {

    static final Map<String, Integer> VIEWS = new ConcurrentHashMap<>();
    static final Map<String, Integer> PRINTS = new ConcurrentHashMap<>();
    static final Map<String, Integer> FAVOURED = new ConcurrentHashMap<>();

    private AiArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/picture/getPictureTypeList", call -> AppServer.data("ai_picture_types"));
        AppServer.route("POST", "/api/picture/getPictureList", call -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : pictures(call)) {
                String types = "," + row.getAsJsonObject().get("typeIds").getAsString() + ",";
                if (call.param("typeId") == null || types.contains("," + call.param("typeId") + ",")) {
                    rows.add(row);
                }
            }
            return ordered(rows, call);
        });
        AppServer.route("POST", "/api/picture/getMyFavoritePictureList", call -> ordered(MaterialArea.favourite(call, "g"), call));
        AppServer.route("POST", "/api/picture/getPictureInfo", call -> {
            VIEWS.merge(call.param("id"), 1, Integer::sum);
            JsonObject picture = AppServer.find(pictures(call), "id", call.param("id"));
            JsonObject item = new JsonObject();
            item.add("id", picture.get("id"));
            item.add("image", picture.get("image"));
            JsonArray items = new JsonArray();
            items.add(item);
            picture.add("pictureItemList", items);
            return picture;
        });
        AppServer.route("POST", "/api/picture/doFavourite", call -> {
            String id = AppServer.find(pictures(call), "id", call.param("id")).get("id").getAsString();
            boolean added = MaterialArea.favourites(call).add("g:" + id);
            if (!added) {
                MaterialArea.favourites(call).remove("g:" + id);
            }
            return FAVOURED.merge(id, added ? 1 : -1, Integer::sum) + base(id, "favoriteCount");
        });
        AppServer.route("POST", "/api/picture/addPrintNum", call -> {
            int printed = 0;
            for (JsonElement id : call.body.getAsJsonArray("ids")) {
                printed = PRINTS.merge(id.getAsString(), 1, Integer::sum);
            }
            return printed;
        });
    }

    /** The gallery's pictures with their counts and, for a signed-in user, whether each is a favourite. */
    static List<JsonElement> pictures(Call call) throws java.io.IOException {
        java.util.Set<String> mine = AccountArea.userId(call) == null ? java.util.Set.of() : MaterialArea.favourites(call);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : AppServer.data("ai_pictures").getAsJsonArray()) {
            JsonObject picture = row.getAsJsonObject();
            String id = picture.get("id").getAsString();
            picture.addProperty("viewCount", picture.get("viewCount").getAsInt() + VIEWS.getOrDefault(id, 0));
            picture.addProperty("favoriteCount", picture.get("favoriteCount").getAsInt() + FAVOURED.getOrDefault(id, 0));
            picture.addProperty("isMyFavorite", mine.contains("g:" + id) ? 1 : 0);
            rows.add(picture);
        }
        return rows;
    }

    static int base(String id, String field) throws java.io.IOException {
        return AppServer.find(AppServer.data("ai_pictures").getAsJsonArray(), "id", id).get(field).getAsInt();
    }

    /** A page of pictures in the order asked: by views (order 1), by favourites (2), else newest first. */
    static JsonObject ordered(List<JsonElement> rows, Call call) {
        String order = call.param("order");
        String field = "1".equals(order) ? "viewCount" : "2".equals(order) ? "favoriteCount" : "id";
        rows.sort(Comparator.comparingInt((JsonElement row) -> row.getAsJsonObject().get(field).getAsInt()).reversed());
        return MaterialArea.withPageCount(AppServer.page(rows, call));
    }
}
