package appserver;

/** The stand-in server's answers to what the app asks at its start and on its home: links, settings, devices. */
final class StartArea {

    private StartArea() {
    }

    static void register() {
        AppServer.route("GET", "/api/user/getShoppingMallLink", call -> link("mall"));
        AppServer.route("GET", "/page/{name}", call -> java.nio.file.Files.readAllBytes(
                AppServer.dataFile("pages/" + new java.io.File(call.var("name")).getName()).toPath()));
    }

    /** A link of links.json: a path on this server, or a whole URL. */
    static String link(String name) throws java.io.IOException {
        String link = AppServer.data("links").getAsJsonObject().get(name).getAsString();
        return link.startsWith("/") ? new settings.AppBuildConfig().getApiHost() + link : link;
    }
}
