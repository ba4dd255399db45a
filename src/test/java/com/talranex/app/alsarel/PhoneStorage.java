package com.talranex.app.alsarel;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host side of the start: the app's folders lie where a phone's do, its data folder at /data/user/USER/PACKAGE and
 * its shared storage at /storage/emulated/USER (the editor takes a picture only from a web address, a file uri or
 * such a path). Robolectric puts both in its temp folder. Each test's app is a new user of the phone, with new folders,
 * as under Robolectric; they go as the run ends, as Robolectric's do. This needs a root that the tests may write to.
 */
final class PhoneStorage {

    private static final List<Path> USERS = new ArrayList<>();

    static {
        Runtime.getRuntime().addShutdownHook(new Thread(() -> USERS.forEach(PhoneStorage::delete)));
    }

    private PhoneStorage() {
    }

    /** Places the app's data folder and shared storage; before the app's context is first used. */
    static void place(Context base) {
        try {
            Path user = Files.createTempDirectory(Files.createDirectories(Paths.get("/data/user")), "");
            Path storage = Files.createDirectories(Paths.get("/storage/emulated").resolve(user.getFileName()));
            USERS.add(user);
            USERS.add(storage);
            File data = Files.createDirectories(user.resolve(base.getPackageName())).toFile();
            base.getApplicationInfo().dataDir = base.getApplicationInfo().credentialProtectedDataDir = data.getPath();
            Object apk = ReflectionHelpers.getField(base, "mPackageInfo");
            ReflectionHelpers.setField(apk, "mDataDir", data.getPath());
            ReflectionHelpers.setField(apk, "mDataDirFile", data);
            ReflectionHelpers.setField(apk, "mCredentialProtectedDataDirFile", data);
            ShadowEnvironment.setExternalStorageDirectory(storage);
            ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        } catch (IOException e) {
            // a machine whose root can't be written keeps Robolectric's folders, where the editor takes no saved picture
            System.err.println("PhoneStorage: the phone's folders stay in Robolectric's temp folder: " + e);
        }
    }

    private static void delete(Path folder) {
        try (Stream<Path> files = Files.walk(folder)) {
            files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
        } catch (IOException ignored) {
            // already gone
        }
    }
}
