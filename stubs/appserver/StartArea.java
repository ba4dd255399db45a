package appserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

/**
 * The stand-in server's answers to what the app asks at its start and on its home: the supported devices (the list
 * that the app bundles), print prompts, AI quota coefficients, the printer centre's picture, the mall and help
 * links (data/links.json; a path there is a page of data/pages/ on this server), the home's functions
 * (data/home_functions.json, in the order that a signed-in user saved for the device, NEW until the user opened one),
 * the banners of a position (data/banners.json), the running campaign of a pop-up's type and model
 * (data/activities.json; none gives id 0), each campaign's showing (a record, whose id the user's confirmation names),
 * the troubleshooting guides per model and status code
 * (data/troubleshooting.json) and the print head cleaning guide of a device (data/cleaning_head.json); the consumables
 * link of a model (a page of this server, opened in the app), the VIP screen's banners (data/vip_equities.json),
 * whether a phone connects a printer for the first time, whether the phone's user rated the app (once a rating is
 * submitted); and, as the doc and file hosts, the pages of data/pages/ and plain pictures.
 */
final class StartArea {

    /** The functions that each signed-in user opened: user id, device and function id. */
    static final java.util.Set<String> READ = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The phones (devId) that connected each printer (mac), and the phones whose user rated the app. */
    static final java.util.Set<String> CONNECTED = java.util.concurrent.ConcurrentHashMap.newKeySet();
    static final java.util.Set<String> RATED = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The campaigns shown (id, activityId, devId), each confirmed once the user took it up. */
    static final java.util.List<JsonObject> SHOWN = new java.util.concurrent.CopyOnWriteArrayList<>();

    private StartArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/templateVip/getDeviceList", call -> com.google.gson.JsonParser.parseString(new String(
                Files.readAllBytes(new File("src/main/assets/" + new settings.AppBuildConfig().getLocalDevicesListConfigPath()).toPath()),
                java.nio.charset.StandardCharsets.UTF_8)));
        AppServer.route("GET", "/api/activity/getPrintPromptData", call -> AppServer.data("print_prompts"));
        AppServer.route("GET", "/api/newAigc/getLimitCoefficientSetting", call -> AppServer.data("limit_coefficients"));
        AppServer.route("GET", "/api/banner/getPlatformImage", call -> PictureArea.url(640, 320, "4a90d9"));
        AppServer.route("GET", "/api/user/getShoppingMallLink", call -> link("mall"));
        AppServer.route("POST", "/api/template/getQALink", call -> link("qa"));
        AppServer.route("GET", "/api/template/getQALink2", call -> Files.readAllBytes(AppServer.dataFile("pages/qa.html").toPath()));
        AppServer.route("POST", "/api/home/getFunction", StartArea::functions);
        AppServer.route("POST", "/api/home/markFunctionRead", call -> {
            READ.add(AccountArea.user(call).get("id").getAsString() + ":" + call.param("dev") + ":" + call.param("functionId"));
            return null;
        });
        AppServer.route("POST", "/api/banner/list", call ->
                AppServer.where(AppServer.data("banners").getAsJsonArray(), "position", call.param("position")));
        AppServer.route("POST", "/api/activity/info", call -> {
            for (JsonElement campaign : AppServer.where(AppServer.data("activities").getAsJsonArray(), "type", call.param("type"))) {
                String model = campaign.getAsJsonObject().get("modelName").getAsString();
                if (model.isEmpty() || model.equals(call.param("modelName"))) {
                    JsonObject info = campaign.getAsJsonObject().deepCopy();
                    info.addProperty("devId", call.param("devId"));
                    return info;
                }
            }
            return AppServer.map("id", 0, "type", call.intParam("type", 0), "devId", call.param("devId"));
        });
        AppServer.route("GET", "/api/qa/getTroubleRemovalList", call -> AppServer.data("troubleshooting"));
        AppServer.route("GET", "/api/activity/getCleaningPrintHeadData", call -> {
            java.util.List<JsonElement> guides = AppServer.where(AppServer.data("cleaning_head").getAsJsonArray(), "device", call.param("device"));
            return guides.isEmpty() ? AppServer.find(AppServer.data("cleaning_head").getAsJsonArray(), "device", "") : guides.get(0);
        });
        AppServer.route("GET", "/page/{name}", call -> Files.readAllBytes(
                AppServer.dataFile("pages/" + new File(call.var("name")).getName()).toPath()));
        AppServer.route("GET", "/api/user/getConsumablesLink/{modelName}", call ->
                AppServer.map("link", link("consumables") + call.var("modelName"), "openType", 1));
        AppServer.route("GET", "/api/banner/listVipEquity", call -> AppServer.data("vip_equities"));
        AppServer.route("POST", "/api/activity/deviceConnect", call -> CONNECTED.add(call.param("devId") + ":" + call.param("mac")));
        AppServer.route("POST", "/api/activity/show", call -> {
            JsonObject shown = new JsonObject();
            shown.addProperty("id", SHOWN.size() + 1);
            shown.addProperty("activityId", call.intParam("activityId", 0));
            shown.addProperty("devId", call.param("devId"));
            SHOWN.add(shown);
            return shown;
        });
        AppServer.route("POST", "/api/activity/confirm", call -> {
            JsonObject shown = AppServer.find(SHOWN, "id", call.param("id"));
            shown.addProperty("confirmed", true);
            return true;
        });
        AppServer.route("POST", "/api/activity/rateSubmit", call -> {
            RATED.add(call.param("devId"));
            return true;
        });
        AppServer.route("POST", "/api/activity/isRate", call -> RATED.contains(call.param("devId")));
        // The doc host's pages (app.doc.host), one each whatever the language in the name the app builds, and the file
        // host's files (app.file.host): the older templates' border and material pictures, plain ones.
        AppServer.route("GET", "/faq/{name}", call -> doc(call.var("name")));
        AppServer.route("GET", "/{folder}/help.html", call -> doc("help"));
        AppServer.route("GET", "/{name}", call -> doc(call.var("name")));
        AppServer.route("GET", "/tem/{name}", call -> PictureArea.png(120, 120,
                String.format("%06x", (call.var("name").hashCode() & 0x7f7f7f) | 0x404040)));
    }

    /** A page of data/pages/ by the name the app builds: userAgreement.html?lang=en, UserAgreement_en.html, guide. */
    static byte[] doc(String name) throws java.io.IOException {
        String page = new File(name).getName().replaceFirst("\\.html$", "").replaceFirst("_[A-Za-z-]+$", "");
        File file = AppServer.dataFile("pages/" + Character.toLowerCase(page.charAt(0)) + page.substring(1) + ".html");
        if (!file.isFile()) {
            throw new AppServer.Fail(404, "no such page");
        }
        return Files.readAllBytes(file.toPath());
    }

    /** The home's functions for the call's device: {typesetting, functionVOList}, in the user's saved order if any. */
    static Object functions(Call call) throws java.io.IOException {
        JsonObject home = AppServer.data("home_functions").getAsJsonObject();
        java.util.List<JsonElement> functions = new java.util.ArrayList<>();
        home.getAsJsonArray("functions").forEach(functions::add);
        String user = AccountArea.userId(call);
        String order = user == null ? null : ReportArea.HOME_MENUS.get(user + ":" + call.param("dev"));
        if (order != null) {
            java.util.List<String> ids = java.util.Arrays.asList(order.replaceAll("[\\[\\] ]", "").split(","));
            functions.sort(java.util.Comparator.comparingInt(function -> {
                int at = ids.indexOf(function.getAsJsonObject().get("id").getAsString());
                return at < 0 ? ids.size() : at;
            }));
        }
        JsonArray list = new JsonArray();
        for (JsonElement function : functions) {
            JsonObject row = function.getAsJsonObject();
            row.addProperty("sort", list.size());
            if (user != null && READ.contains(user + ":" + call.param("dev") + ":" + row.get("id").getAsString())) {
                row.addProperty("isNew", false);
            }
            list.add(row);
        }
        return AppServer.map("typesetting", home.get("typesetting"), "functionVOList", list);
    }

    /** A link of links.json: a path on this server, or a whole URL. */
    static String link(String name) throws java.io.IOException {
        String link = AppServer.data("links").getAsJsonObject().get(name).getAsString();
        return link.startsWith("/") ? new settings.AppBuildConfig().getApiHost() + link : link;
    }
}
