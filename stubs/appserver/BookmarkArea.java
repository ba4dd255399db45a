package appserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's web bookmarks of the signed-in user: added (up to the limit of data/links.json), listed in
 * the user's order, reordered and thinned out (the list the app sends after its manage mode), deleted; and the search
 * link that a typed word is appended to.
 */
final class BookmarkArea {

    static final Map<String, List<JsonObject>> BOOKMARKS = new ConcurrentHashMap<>();
    static final AtomicInteger IDS = new AtomicInteger();

    private BookmarkArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/bookmarking/bookMarkingLimit", call -> limit());
        AppServer.route("GET", "/api/bookmarking/getSeoLink", call -> StartArea.link("search"));
        AppServer.route("GET", "/api/bookmarking/list", call -> mine(call));
        AppServer.route("POST", "/api/bookmarking/add", call -> {
            List<JsonObject> mine = mine(call);
            if (mine.size() >= limit()) {
                throw new AppServer.Fail(4004, "bookmark limit reached");
            }
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("id", IDS.incrementAndGet());
            for (String field : new String[]{"name", "url", "favicon"}) {
                bookmark.addProperty(field, call.param(field));
            }
            mine.add(bookmark);
            return bookmark.get("id").getAsInt();
        });
        AppServer.route("DELETE", "/api/bookmarking/delete/{id}", call -> {
            AppServer.find(mine(call), "id", call.var("id"));
            mine(call).removeIf(bookmark -> bookmark.get("id").getAsString().equals(call.var("id")));
            return true;
        });
        AppServer.route("PUT", "/api/bookmarking/update", call -> {
            // the list as the app's manage mode leaves it: these ids in this order, those taken out there gone; the
            // trailing "add" tile's id (0) names none
            List<JsonObject> mine = mine(call);
            List<JsonObject> ordered = new ArrayList<>();
            for (JsonElement id : call.body.getAsJsonArray("ids")) {
                mine.stream().filter(bookmark -> bookmark.get("id").getAsString().equals(id.getAsString()))
                        .forEach(ordered::add);
            }
            mine.clear();
            mine.addAll(ordered);
            return true;
        });
    }

    static int limit() throws java.io.IOException {
        return AppServer.data("links").getAsJsonObject().get("bookmarkLimit").getAsInt();
    }

    static List<JsonObject> mine(Call call) {
        return BOOKMARKS.computeIfAbsent(AccountArea.user(call).get("id").getAsString(), id -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }
}
