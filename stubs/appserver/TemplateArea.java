package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The stand-in server's templates: the system templates of data/templates.json with their categories
 * (template_categories.json) and sizes, listed, filtered and given by id; the signed-in user's own templates
 * (saved, listed, renamed, deleted); and shares (a system template, or by id the user's own): a template shared is kept
 * under a new code, given back by it.
 */
final class TemplateArea {

    static final Map<String, List<JsonObject>> MINE = new ConcurrentHashMap<>();
    static final Map<String, JsonObject> SHARED = new ConcurrentHashMap<>();
    static final Map<String, Integer> CLICKS = new ConcurrentHashMap<>();
    static final AtomicLong IDS = new AtomicLong(1000);
    static final SecureRandom RANDOM = new SecureRandom();
    static final String[] DETAIL = {"name", "width", "height", "gap", "rotation", "paperCode", "paperType", "ribbonData", "preview",
            "isCable", "cableLength", "cableRotation", "isLengthFixed", "version", "isVip"};

    private TemplateArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/templateVip/getCategory/{dev}", call -> AppServer.data("template_categories"));
        AppServer.route("GET", "/api/templateVip/getSizeCategory/{dev}", call -> sizes(forDevice(call.var("dev"))));
        AppServer.route("POST", "/api/templateVip/getSysTmpl2", call -> list(forDevice(call.param("dev")), call));
        AppServer.route("GET", "/api/templateVip/getSysTmpl2/{id}", call -> system(call.var("id")));
        AppServer.route("POST", "/api/templateVip/clickNum", call -> {
            CLICKS.merge(call.param("clickNumType") + ":" + call.param("id"), 1, Integer::sum);
            return true;
        });

        AppServer.route("POST", "/api/templateVip/myTmpl2", call -> {
            List<JsonObject> mine = mine(call);
            JsonObject template = call.param("id") == null ? null : (JsonObject) byId(mine, call.param("id"));
            if (template == null) {
                template = new JsonObject();
                template.addProperty("id", IDS.incrementAndGet());
                template.addProperty("userId", AccountArea.user(call).get("id").getAsInt());
                mine.add(template);
            }
            copy(call.body, template);
            template.addProperty("device", call.param("dev"));
            template.addProperty("updateTimeStamp", System.currentTimeMillis());
            return template.get("id");
        });
        AppServer.route("POST", "/api/templateVip/getTmpl2", call -> list(mine(call), call));
        AppServer.route("GET", "/api/templateVip/getTmpl2/{id}", call -> AppServer.find(mine(call), "id", call.var("id")));
        // The older home's list and details of the user's templates (the older API's paths).
        AppServer.route("POST", "/api/template/getTmpl2", call -> list(mine(call), call));
        AppServer.route("GET", "/api/template/getTmpl2/{id}", call -> AppServer.find(mine(call), "id", call.var("id")));
        AppServer.route("GET", "/api/templateVip/getPersonalSizeCategory/{dev}", call -> sizes(mine(call)));
        AppServer.route("POST", "/api/templateVip/updateMyTmplName", call -> {
            AppServer.find(mine(call), "id", call.param("id")).addProperty("name", call.param("name"));
            return null;
        });
        AppServer.route("POST", "/api/templateVip/delMyTmpl", call -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement id : call.body.getAsJsonArray("ids")) {
                ids.add(new BigDecimal(id.getAsString()).toBigInteger().toString());
            }
            mine(call).removeIf(template -> ids.contains(template.get("id").getAsString()));
            return null;
        });

        AppServer.Handler share = call -> {
            JsonObject template = new JsonObject();
            if (call.param("templateId") != null && call.param("ribbonData") == null) {
                // By id: the signed-in user's own template; by device: a system template.
                template = (call.exchange.getRequestURI().getPath().endsWith("/getShareCodeById")
                        ? AppServer.find(mine(call), "id", call.param("templateId")) : system(call.param("templateId"))).deepCopy();
            }
            copy(call.body, template);
            if (call.param("dev") != null && !template.has("device")) {
                template.addProperty("device", call.param("dev"));
            }
            String code = String.valueOf(1 + RANDOM.nextInt(8)) + String.format("%018d", Math.floorMod(RANDOM.nextLong(), 1000000000000000000L));
            template.addProperty("id", Long.parseLong(code));
            SHARED.put(code, template);
            return "Open this label in the app: " + new settings.AppBuildConfig().getApiHost() + "/share/" + code + " " + code;
        };
        AppServer.route("POST", "/api/share/getShareCodeByDevId", share);
        AppServer.route("POST", "/api/share/v2/getShareCodeByDevId", share);
        AppServer.route("POST", "/api/share/getShareCodeById", share);
        AppServer.route("POST", "/api/share/shareTemplate", call -> call.param("id"));
        AppServer.Handler shared = call -> {
            JsonObject template = SHARED.get(call.var("code"));
            if (template == null) {
                throw new AppServer.Fail(4004, "no share " + call.var("code"));
            }
            return template;
        };
        AppServer.route("GET", "/api/share/getShareTemplate/{code}", shared);
        AppServer.route("GET", "/api/share/v2/getShareTemplate/{code}", shared);
    }

    /** The system templates for the device (its name in their device list; all for no device). */
    static List<JsonElement> forDevice(String dev) throws java.io.IOException {
        List<JsonElement> kept = new ArrayList<>();
        for (JsonElement row : AppServer.data("templates").getAsJsonArray()) {
            String devices = "," + row.getAsJsonObject().get("device").getAsString() + ",";
            if (dev == null || dev.isEmpty() || devices.contains("," + dev + ",")) {
                kept.add(row);
            }
        }
        return kept;
    }

    static JsonObject system(String id) throws java.io.IOException {
        return AppServer.find(AppServer.data("templates").getAsJsonArray(), "id", id);
    }

    /** The signed-in user's templates. */
    static List<JsonObject> mine(Call call) {
        return MINE.computeIfAbsent(AccountArea.user(call).get("id").getAsString(), id -> new ArrayList<>());
    }

    static JsonElement byId(List<? extends JsonElement> rows, String id) {
        for (JsonElement row : rows) {
            if (row.getAsJsonObject().get("id").getAsString().equals(new BigDecimal(id).toBigInteger().toString())) {
                return row;
            }
        }
        return null;
    }

    static void copy(JsonObject from, JsonObject to) {
        for (String field : DETAIL) {
            if (from.has(field) && !from.get(field).isJsonNull()) {
                to.add(field, from.get(field));
            }
        }
    }

    /** A page of templates filtered by category (typeId, or its parent's), sizes (sizeIdStrings), paperCode and name. */
    static JsonObject list(List<? extends JsonElement> templates, Call call) throws java.io.IOException {
        String typeId = call.param("typeId");
        List<String> types = new ArrayList<>();
        if (typeId != null) {
            types.add(typeId);
            for (JsonElement category : AppServer.data("template_categories").getAsJsonArray()) {
                if (category.getAsJsonObject().get("id").getAsString().equals(typeId)) {
                    for (JsonElement child : category.getAsJsonObject().getAsJsonArray("children")) {
                        types.add(child.getAsJsonObject().get("id").getAsString());
                    }
                }
            }
        }
        List<String> sizes = new ArrayList<>();
        if (call.body.has("sizeIdStrings") && call.body.get("sizeIdStrings").isJsonArray()) {
            for (JsonElement size : call.body.getAsJsonArray("sizeIdStrings")) {
                if (!size.getAsString().equals("-1") && !size.getAsString().equals("0")) {
                    sizes.add(size.getAsString());
                }
            }
        }
        String paperCode = call.param("paperCode");
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement row : AppServer.containing(new ArrayList<>(templates), "name", call.param("searchName"))) {
            JsonObject template = row.getAsJsonObject();
            if ((typeId == null || (template.has("typeId") && types.contains(template.get("typeId").getAsString())))
                    && (sizes.isEmpty() || sizes.contains(sizeId(template)))
                    && (paperCode == null || paperCode.isEmpty() || paperCode.equals(text(template, "paperCode")))) {
                JsonObject item = new JsonObject();
                for (String field : new String[]{"id", "name", "preview", "width", "height", "gap", "version", "isVip", "updateTimeStamp"}) {
                    if (template.has(field)) {
                        item.add(field, template.get(field));
                    }
                }
                rows.add(item);
            }
        }
        return AppServer.page(rows, call);
    }

    /** The sizes of the templates, once each: {idString "40x30", width, height}, the sizes in mm as decimals. */
    static JsonArray sizes(List<? extends JsonElement> templates) {
        Map<String, JsonObject> sizes = new LinkedHashMap<>();
        for (JsonElement row : templates) {
            JsonObject template = row.getAsJsonObject();
            JsonObject size = new JsonObject();
            size.addProperty("idString", sizeId(template));
            size.addProperty("width", template.get("width").getAsDouble());
            size.addProperty("height", template.get("height").getAsDouble());
            sizes.putIfAbsent(sizeId(template), size);
        }
        JsonArray answer = new JsonArray();
        sizes.values().forEach(answer::add);
        return answer;
    }

    static String sizeId(JsonObject template) {
        return number(template, "width") + "x" + number(template, "height");
    }

    static String number(JsonObject row, String field) {
        return row.has(field) ? new BigDecimal(row.get(field).getAsString()).stripTrailingZeros().toPlainString() : "0";
    }

    static String text(JsonObject row, String field) {
        return row.has(field) && !row.get(field).isJsonNull() ? row.get(field).getAsString() : null;
    }
}
