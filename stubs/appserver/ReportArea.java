package appserver;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stand-in server's reports from the app: feedback and reported AI pictures (kept, and written to the server's log), print head cleanings
 * (kept), the editor's menu and the home menu's order as the user arranged them (kept per user, or per device for the
 * editor's menu).
 */
final class ReportArea {

    static final List<JsonObject> FEEDBACK = new CopyOnWriteArrayList<>();
    static final List<JsonObject> CLEANINGS = new CopyOnWriteArrayList<>();
    static final Map<String, String> EDITOR_MENUS = new ConcurrentHashMap<>();
    static final Map<String, String> HOME_MENUS = new ConcurrentHashMap<>();

    private ReportArea() {
    }

    static void register() {
        AppServer.Handler feedback = call -> {
            JsonObject report = call.body.deepCopy();
            report.addProperty("id", FEEDBACK.size() + 1);
            report.addProperty("userId", AccountArea.userId(call));
            FEEDBACK.add(report);
            AppServer.log("feedback " + report);
            return String.valueOf(FEEDBACK.size());
        };
        AppServer.route("POST", "/api/report/userFeedback", feedback);
        AppServer.route("POST", "/api/report/resourceFeedback", feedback);
        AppServer.route("POST", "/api/newAigc/reportPicture", feedback);
        AppServer.route("POST", "/api/report/cleaningRecord", call -> {
            CLEANINGS.add(call.body);
            return String.valueOf(CLEANINGS.size());
        });
        AppServer.route("POST", "/api/report/editorMenu", call -> {
            EDITOR_MENUS.put(AccountArea.userId(call) != null ? AccountArea.userId(call) : "device:" + call.param("devId"),
                    call.param("menuContent"));
            return call.param("menuContent");
        });
        AppServer.route("GET", "/api/report/getUserEditorMenu", call -> EDITOR_MENUS.get(AccountArea.user(call).get("id").getAsString()));
        AppServer.route("POST", "/api/home/updateUserFunction", call -> {
            HOME_MENUS.put(AccountArea.user(call).get("id").getAsString() + ":" + call.param("dev"), call.param("functionIds"));
            return null;
        });
    }
}
