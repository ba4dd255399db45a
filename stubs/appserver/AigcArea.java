package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in server's AI picture generation (data/aigc.json: settings, styles, cue words, sizes). The renderer
 * is not rebuilt: a picture generated is a plain picture of the size asked (PictureArea), in a colour drawn from the
 * words given. What is generated is kept for its owner (the signed-in user, or else the device) with the quota points
 * that each generation uses (limit_coefficients.json) out of a free quota, and the records of their use.
 */
final class AigcArea {

    static final Map<String, List<JsonObject>> MADE = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> QUOTAS = new ConcurrentHashMap<>();
    static final Map<String, List<JsonObject>> USED = new ConcurrentHashMap<>();
    static final AtomicInteger IDS = new AtomicInteger(100);

    private AigcArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/aigc/getAigcSetting", call -> setting("gallery"));
        AppServer.route("POST", "/api/aigc/generatePicture", call -> {
            use(call, "aiCreatePhoto", 1);
            JsonObject made = new JsonObject();
            made.addProperty("id", IDS.incrementAndGet());
            made.addProperty("image", picture(call.param("userInput") + call.param("styleId"),
                    call.intParam("templateWidth", 40) * 8, call.intParam("templateHeight", 30) * 8));
            made.addProperty("commentStatus", 0);
            made.addProperty("model", setting("gallery").getAsJsonObject().get("model").getAsString());
            made.addProperty("content", call.param("userInput"));
            made(call).add(made);
            return made;
        });
        AppServer.route("GET", "/api/aigc/getMyAigcPictureDetail/{id}", call -> AppServer.find(made(call), "id", call.var("id")));
        AppServer.route("POST", "/api/aigc/getMyAigcPictureList", call -> MaterialArea.withPageCount(AppServer.page(newest(made(call)), call)));
        AppServer.Handler comment = call -> {
            JsonObject made = AppServer.find(made(call), "id", call.param("id"));
            made.addProperty("commentStatus", call.intParam("commentStatus", 0));
            made.addProperty("comment", call.param("comment"));
            return null;
        };
        AppServer.route("POST", "/api/aigc/commentMyAigcPicture", comment);

        AppServer.route("POST", "/api/newAigc/getNewAigcSetting", call -> setting("paint"));
        AppServer.route("GET", "/api/newAigc/listCueWordType", call -> setting("cueWordTypes"));
        AppServer.route("POST", "/api/newAigc/getCueWordList", call ->
                AppServer.where(setting("cueWords").getAsJsonArray(), "typeIds", call.param("typeId")));
        AppServer.route("GET", "/api/newAigc/listNewAigcSize", call -> setting("sizes"));
        AppServer.route("POST", "/api/newAigc/generatePicture", call -> {
            JsonObject size = AppServer.find(setting("sizes").getAsJsonArray(), "id", call.param("sizeId"));
            String[] pixels = size.get("size").getAsString().split("\\D+");
            int count = Math.max(1, call.intParam("count", 1));
            use(call, "aiCreatePhoto", count);
            JsonObject made = new JsonObject();
            made.addProperty("id", IDS.incrementAndGet());
            made.addProperty("taskId", call.param("taskId"));
            made.addProperty("requestStatus", 1);
            made.addProperty("content", call.param("userInput"));
            made.addProperty("cueWordIds", call.param("cueWordIds"));
            made.addProperty("model", setting("paint").getAsJsonObject().get("model").getAsString());
            made.addProperty("createTimeStamp", System.currentTimeMillis());
            made.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            JsonArray images = new JsonArray();
            for (int i = 0; i < count; i++) {
                JsonObject image = new JsonObject();
                image.addProperty("id", IDS.incrementAndGet());
                image.add("aigcRequestId", made.get("id"));
                image.addProperty("image", picture(call.param("userInput") + call.param("cueWordIds") + i,
                        Integer.parseInt(pixels[0]), Integer.parseInt(pixels[1])));
                image.addProperty("width", Integer.parseInt(pixels[0]));
                image.addProperty("height", Integer.parseInt(pixels[1]));
                images.add(image);
            }
            made.add("requestImages", images);
            made(call).add(made);
            return favoured(call, made);
        });
        AppServer.route("GET", "/api/newAigc/getMyAigcPictureDetail/{id}", call -> favoured(call, AppServer.find(made(call), "id", call.var("id"))));
        AppServer.route("GET", "/api/newAigc/getMyAigcPictureDetailByTaskId/{taskId}", call ->
                favoured(call, AppServer.find(made(call), "taskId", call.var("taskId"))));
        AppServer.route("GET", "/api/newAigc/getMyAigcPictureDetailByPictureId/{id}", call -> {
            for (JsonObject made : made(call)) {
                if (made.has("requestImages") && !AppServer.where(made.getAsJsonArray("requestImages"), "id", call.var("id")).isEmpty()) {
                    return favoured(call, made);
                }
            }
            throw new AppServer.Fail(4004, "no picture " + call.var("id"));
        });
        AppServer.route("POST", "/api/newAigc/getMyAigcPictureList", call -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement made : newest(made(call))) {
                rows.add(favoured(call, made.getAsJsonObject()));
            }
            return MaterialArea.withPageCount(AppServer.page(rows, call));
        });
        AppServer.route("POST", "/api/newAigc/getMyFavoritePictureList", call -> MaterialArea.withPageCount(
                AppServer.page(MaterialArea.favourite(call, "2"), call)));
        AppServer.route("POST", "/api/newAigc/doFavourite", call -> favour(call, List.of(call.param("id")), null));
        AppServer.route("POST", "/api/newAigc/addOrCancelFavourite", call -> favour(call, ids(call), null));
        AppServer.route("POST", "/api/newAigc/cancelFavorite", call -> favour(call, ids(call), false) >= 0);
        AppServer.route("POST", "/api/newAigc/cancelAllFavourite", call -> {
            for (JsonElement param : call.body.getAsJsonArray("myAllFavoritesParamList")) {
                JsonObject favourite = param.getAsJsonObject();
                MaterialArea.favourites(call).remove(favourite.get("favoritesType").getAsInt() + ":" + favourite.get("id").getAsInt());
            }
            return true;
        });
        AppServer.route("POST", "/api/newAigc/getFreeCount", call -> (int) remaining(call));
        AppServer.route("GET", "/api/myAssets/getQuotaCount/{module}", call -> remaining(call));
        AppServer.route("POST", "/api/myAssets/getQuotaList", call -> AppServer.page(new ArrayList<>(List.of(quota(call))), call));
        AppServer.route("POST", "/api/myAssets/getConsumeRecordList", call -> AppServer.page(newest(
                USED.computeIfAbsent(owner(call), owner -> new ArrayList<>())), call));
    }

    static List<String> ids(Call call) {
        List<String> ids = new ArrayList<>();
        call.body.getAsJsonArray("ids").forEach(id -> ids.add(String.valueOf(id.getAsInt())));
        return ids;
    }

    /** Adds (add true), removes (false) or turns over (null) the generated pictures among the user's favourites; how many they are. */
    static int favour(Call call, List<String> ids, Boolean add) {
        java.util.Set<String> favourites = MaterialArea.favourites(call);
        for (String id : ids) {
            image(call, id);
            boolean adding = add != null ? add : !favourites.contains("2:" + id);
            if (adding) {
                favourites.add("2:" + id);
            } else {
                favourites.remove("2:" + id);
            }
        }
        return (int) favourites.stream().filter(key -> key.startsWith("2:")).count();
    }

    /** A generation as the app reads it: each picture's isCancel 0 while it is among the user's favourites, else 1. */
    static JsonObject favoured(Call call, JsonObject made) {
        java.util.Set<String> favourites = AccountArea.userId(call) == null ? java.util.Set.of() : MaterialArea.favourites(call);
        JsonObject copy = made.deepCopy();
        if (copy.has("requestImages")) {
            for (JsonElement image : copy.getAsJsonArray("requestImages")) {
                image.getAsJsonObject().addProperty("isCancel", favourites.contains("2:" + image.getAsJsonObject().get("id").getAsString()) ? 0 : 1);
            }
        }
        return copy;
    }

    /** A picture the owner generated, as a favourites row: {id, requestId, image, width, height}. */
    static JsonObject image(Call call, String id) {
        for (JsonObject made : made(call)) {
            if (made.has("requestImages")) {
                for (JsonElement image : AppServer.where(made.getAsJsonArray("requestImages"), "id", id)) {
                    JsonObject row = image.getAsJsonObject().deepCopy();
                    row.add("requestId", made.get("id"));
                    row.add("imgDescribe", made.get("content"));
                    return row;
                }
            }
        }
        throw new AppServer.Fail(4004, "no picture " + id);
    }

    static JsonElement setting(String name) throws java.io.IOException {
        return AppServer.data("aigc").getAsJsonObject().get(name);
    }

    /** Whose pictures and quota these are: the signed-in user, or else the device (its devId, imei or IMEI header). */
    static String owner(Call call) {
        String user = AccountArea.userId(call);
        if (user != null) {
            return user;
        }
        String device = call.param("devId") != null ? call.param("devId") : call.param("imei") != null ? call.param("imei") : call.header("IMEI");
        return "device:" + device;
    }

    static List<JsonObject> made(Call call) {
        return MADE.computeIfAbsent(owner(call), owner -> new ArrayList<>());
    }

    static List<JsonElement> newest(List<? extends JsonElement> rows) {
        List<JsonElement> newest = new ArrayList<>(rows);
        java.util.Collections.reverse(newest);
        return newest;
    }

    /** The owner's quota: the free points of data/aigc.json, what is left of them. */
    static JsonObject quota(Call call) throws java.io.IOException {
        double free = setting("paint").getAsJsonObject().get("freeQuota").getAsDouble();
        return QUOTAS.computeIfAbsent(owner(call), owner -> {
            long now = System.currentTimeMillis();
            JsonObject quota = new JsonObject();
            quota.addProperty("id", IDS.incrementAndGet());
            quota.addProperty("createTime", now);
            quota.addProperty("quotaStatus", "1");
            quota.addProperty("quotaNum", free);
            quota.addProperty("remainNum", free);
            quota.addProperty("startTimeStamp", now);
            quota.addProperty("endTimeStamp", now + 30L * 24 * 3600 * 1000);
            quota.addProperty("source", "free");
            return quota;
        });
    }

    static double remaining(Call call) throws java.io.IOException {
        return quota(call).get("remainNum").getAsDouble();
    }

    /** Takes the points of count uses of the kind (aiCreatePhoto, ...) from the owner's quota, or fails 2023 (too few points left, as the app reads it). */
    static void use(Call call, String kind, int count) throws java.io.IOException {
        double points = AppServer.data("limit_coefficients").getAsJsonObject().get(kind).getAsDouble() * count;
        JsonObject quota = quota(call);
        synchronized (quota) {
            if (quota.get("remainNum").getAsDouble() < points) {
                throw new AppServer.Fail(2023, "not enough quota left");
            }
            quota.addProperty("remainNum", quota.get("remainNum").getAsDouble() - points);
        }
        JsonObject record = new JsonObject();
        record.addProperty("consumeRecordId", IDS.incrementAndGet());
        record.addProperty("createTime", System.currentTimeMillis());
        record.addProperty("consumePoints", String.valueOf(points));
        record.addProperty("module", kind.equals("enhancePhoto") ? 2 : 1);
        USED.computeIfAbsent(owner(call), owner -> new ArrayList<>()).add(record);
    }

    /** A plain picture's URL, its colour drawn from the words. */
    static String picture(String words, int width, int height) {
        return PictureArea.url(width, height, String.format("%06x", (String.valueOf(words).hashCode() & 0x7f7f7f) | 0x404040));
    }
}
