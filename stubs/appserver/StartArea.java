package appserver;

import java.io.File;
import java.nio.file.Files;

/**
 * The stand-in server's answers to what the app asks at its start and on its home: the supported devices (the list
 * that the app bundles), print prompts, AI quota coefficients, the printer centre's picture, the mall and help
 * links (data/links.json; a path there is a page of data/pages/ on this server).
 */
final class StartArea {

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
        AppServer.route("GET", "/page/{name}", call -> Files.readAllBytes(
                AppServer.dataFile("pages/" + new File(call.var("name")).getName()).toPath()));
    }

    /** A link of links.json: a path on this server, or a whole URL. */
    static String link(String name) throws java.io.IOException {
        String link = AppServer.data("links").getAsJsonObject().get(name).getAsString();
        return link.startsWith("/") ? new settings.AppBuildConfig().getApiHost() + link : link;
    }
}
