package com.alsarel.printer;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/** What the app's server (its stand-in, stubs/appserver) wrote to its log: the requests it answered, the mails it sent. */
public final class ServerLog {

    /** Where the log stood as this test's app started: what earlier tests' apps asked is not this test's. */
    private static long start;

    private ServerLog() {
    }

    /** Marks the start of this test's part of the log (the tests' application, as each test's app starts). */
    public static void begin() {
        start = log().length();
    }

    static File log() {
        return new File(System.getProperty("app.server.log", "target/app-server.log"));
    }

    /** The last request to the path that the server answered in this test (method, URI and body), waiting up to ten seconds. */
    public static String asked(String path) throws Exception {
        return last(" " + path, "a request to " + path);
    }

    /** Whether the server has answered, in this test, a request that starts so (method, path, and more), without an error. */
    public static boolean answered(String request) {
        return lines().stream().anyMatch(line -> line.startsWith(request) && !line.contains(" -> "));
    }

    /** This test's part of the log. */
    public static List<String> lines() {
        byte[] all;
        try {
            all = log().exists() ? Files.readAllBytes(log().toPath()) : new byte[0];
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        int from = (int) Math.min(start, all.length);
        return new String(all, from, all.length - from, StandardCharsets.UTF_8).lines().toList();
    }

    /** The code of the last verification mail to the address, waiting up to ten seconds. */
    public static String mailedCode(String email) throws Exception {
        String line = last("mail to " + email + ":", "a mail to " + email);
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    static String last(String part, String what) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            List<String> lines = lines();
            for (int i = lines.size() - 1; i >= 0; i--) {
                if (lines.get(i).contains(part)) {
                    return lines.get(i);
                }
            }
            Thread.sleep(50);
        }
        fail("the server's log holds no " + what);
        return null;
    }
}
