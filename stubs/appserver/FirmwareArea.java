package appserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

/**
 * The stand-in server's printer firmware: the files under stubs/appserver/data/firmware/, one per model, named
 * MODEL_VERSION.bin. POST /api/firmware/verify2 (dev, firmwareName, hardwareName, mac) tells whether the model's file
 * is newer than the printer's firmware, with its version, md5 and download URL; GET /api/firmware/download?name=FILE
 * sends the file. POST /api/firmware/isNoRfidError tells whether paper without an RFID tag is an error for the printer.
 */
final class FirmwareArea {

    private FirmwareArea() {
    }

    static void register() {
        AppServer.route("POST", "/api/firmware/verify2", call -> {
            JsonObject answer = new JsonObject();
            File file = latest(call.param("dev"));
            answer.addProperty("hasNewVersion", file != null && compare(version(file), call.param("firmwareName")) > 0);
            answer.addProperty("forceUpdate", false);
            if (file != null) {
                answer.addProperty("name", version(file));
                answer.addProperty("content", "Firmware " + version(file) + " for " + call.param("dev"));
                answer.addProperty("remind", "Keep the printer on and near the phone while it updates.");
                answer.addProperty("versionAttachment", file.getName());
                answer.addProperty("md5", String.format("%032x", new BigInteger(1,
                        MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath())))));
                answer.addProperty("firmwareDownloadUrl", new settings.AppBuildConfig().getApiHost()
                        + "/api/firmware/download?name=" + file.getName());
            }
            return answer;
        });
        // Every model's firmware counts it an error (the app then asks about the paper before a print), as the app takes
        // it when it has no answer.
        AppServer.route("POST", "/api/firmware/isNoRfidError", call -> true);
        AppServer.route("GET", "/api/firmware/download", call -> {
            File file = AppServer.dataFile("firmware/" + new File(call.param("name")).getName());
            if (!file.isFile()) {
                throw new AppServer.Fail(404, "no such firmware");
            }
            return Files.readAllBytes(file.toPath());
        });
    }

    /** The model's newest firmware file, or null. */
    static File latest(String model) {
        File latest = null;
        File[] files = AppServer.dataFile("firmware").listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().startsWith(model + "_") && (latest == null || compare(version(file), version(latest)) > 0)) {
                latest = file;
            }
        }
        return latest;
    }

    static String version(File file) {
        return file.getName().substring(file.getName().indexOf('_') + 1, file.getName().lastIndexOf('.'));
    }

    /** Dotted versions compared part by part as numbers; a missing version is the oldest. */
    static int compare(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null || b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i].replaceAll("\\D", "0")) : 0;
            int r = i < right.length ? Integer.parseInt(right[i].replaceAll("\\D", "0")) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
