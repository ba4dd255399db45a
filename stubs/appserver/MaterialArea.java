package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in server's materials (data/materials.json, material_types.json): types, lists filtered by type and word
 * and ordered by use, use counts, and the signed-in user's favourites: one list per user of each favourite's kind
 * and id (favoritesType 1 a material, 2 a generated picture of AigcArea; g a gallery picture of AiArea).
 */
final class MaterialArea {

    static final Map<String, Integer> USES = new ConcurrentHashMap<>();
    static final Map<String, Set<String>> FAVOURITES = new ConcurrentHashMap<>();
    static final Set<String> UNREAD = ConcurrentHashMap.newKeySet();

    private MaterialArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/material/getAllTypeImg", call -> PictureArea.url(120, 120, "9b8fd9"));
        AppServer.route("GET", "/api/materialVip/typeList", call -> AppServer.data("material_types"));
        AppServer.route("POST", "/api/materialVip/materialList", call -> {
            List<JsonElement> rows = new ArrayList<>();
            String typeId = call.param("typeId");
            for (JsonElement row : AppServer.containing(materials(call), "name", call.param("word"))) {
                JsonObject material = row.getAsJsonObject();
                if (typeId == null || typeId.equals("0") || typeId.equals(material.get("typeId").getAsString())
                        || typeId.equals(material.get("parentTypeId").getAsString())) {
                    rows.add(material);
                }
            }
            String order = call.param("priority");
            if ("1".equals(order) || "2".equals(order)) {
                String field = "1".equals(order) ? "clickNum" : "favoriteNum";
                rows.sort(Comparator.comparingInt((JsonElement row) -> row.getAsJsonObject().get(field).getAsInt()).reversed());
            } else if ("0".equals(order)) {
                rows.sort(Comparator.comparingInt((JsonElement row) -> row.getAsJsonObject().get("id").getAsInt()).reversed());
            }
            return withPageCount(AppServer.page(rows, call));
        });
        AppServer.route("PUT", "/api/material/increase/{id}", call -> {
            USES.merge(call.var("id"), 1, Integer::sum);
            return true;
        });
        AppServer.route("PUT", "/api/materialVip/favorite/{id}", call -> {
            AppServer.find(AppServer.data("materials").getAsJsonArray(), "id", call.var("id"));
            favourites(call).add("1:" + call.var("id"));
            UNREAD.add(AccountArea.user(call).get("id").getAsString());
            return true;
        });
        AppServer.route("POST", "/api/materialVip/cancelFavorite", call -> {
            for (JsonElement id : call.body.getAsJsonArray("ids")) {
                favourites(call).remove("1:" + id.getAsInt());
            }
            return true;
        });
        AppServer.route("GET", "/api/materialVip/checkMyFavoritesUnreadStatus", call ->
                UNREAD.contains(AccountArea.user(call).get("id").getAsString()));
        AppServer.route("POST", "/api/materialVip/getMyFavoriteMaterialList", call -> withPageCount(AppServer.page(favourite(call, "1"), call)));
        AppServer.route("POST", "/api/newAigc/getMyAllFavoriteList", call -> withPageCount(AppServer.page(favourite(call, null), call)));
    }

    /** The materials with their use counts and, for a signed-in user, whether each is a favourite. */
    static List<JsonElement> materials(Call call) throws java.io.IOException {
        Set<String> mine = AccountArea.userId(call) == null ? Set.of() : favourites(call);
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : AppServer.data("materials").getAsJsonArray()) {
            JsonObject material = row.getAsJsonObject();
            String id = material.get("id").getAsString();
            material.addProperty("clickNum", material.get("clickNum").getAsInt() + USES.getOrDefault(id, 0));
            material.addProperty("isMyFavorite", mine.contains("1:" + id) ? 1 : 0);
            rows.add(material);
        }
        return rows;
    }

    /** The signed-in user's favourites: "kind:id", kind 1 a material, 2 a generated picture, g a gallery picture. */
    static Set<String> favourites(Call call) {
        return FAVOURITES.computeIfAbsent(AccountArea.user(call).get("id").getAsString(), id -> new LinkedHashSet<>());
    }

    /** The signed-in user's favourites of the kind (materials and generated pictures for null), newest first, as rows. */
    static List<JsonElement> favourite(Call call, String kind) throws java.io.IOException {
        UNREAD.remove(AccountArea.user(call).get("id").getAsString());
        List<String> keys = new ArrayList<>(favourites(call));
        List<JsonElement> rows = new ArrayList<>();
        for (int i = keys.size() - 1; i >= 0; i--) {
            String[] key = keys.get(i).split(":");
            if (kind == null ? !key[0].equals("g") : kind.equals(key[0])) {
                JsonObject row = key[0].equals("2") ? AigcArea.image(call, key[1])
                        : AppServer.find(key[0].equals("1") ? materials(call) : AiArea.pictures(call), "id", key[1]).deepCopy();
                if (!key[0].equals("g")) {
                    row.addProperty("favoritesType", Integer.parseInt(key[0]));
                }
                if (key[0].equals("1")) {
                    row.addProperty("requestId", Integer.parseInt(key[1])); // the all-favourites list opens a material by it
                }
                row.addProperty("isMyFavorite", 1);
                rows.add(row);
            }
        }
        return rows;
    }

    static JsonObject withPageCount(JsonObject page) {
        int size = page.get("pageSize").getAsInt();
        page.addProperty("pageCount", (page.get("total").getAsInt() + size - 1) / size);
        return page;
    }
}
