// Build step, run by Maven (exec-maven-plugin, generate-sources) as `java build/AarRes.java key=value...`.
// 1. Unpacks each AAR's classes.jar (and libs/*.jar) into the main or test class output folder: Maven puts no AAR
//    on a class path.
// 2. Copies each AAR's res/ into target/aar-res/<name>, rewriting what Debian's aapt (v1, API 29) can't read.
// 3. Links src/main/res with those folders against framework-res.apk: writes R.java for the app package, for the
//    R packages the code imports that have no R class in the tree, and for every AAR with resources, and the
//    resource package that Robolectric reads.
// A stamp of the inputs lets an unchanged build skip all of it.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarRes {
    static final Map<String, String> arg = new HashMap<>();
    static Set<String> frameworkAttrs;
    static final Map<String, String> macros = new HashMap<>();
    static final Map<String, Set<String>> symbols = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) { int i = a.indexOf('='); arg.put(a.substring(0, i), a.substring(i + 1)); }
        Path aars = Paths.get(arg.get("aars")), testAars = Paths.get(arg.get("testAars"));
        Path resOut = Paths.get(arg.get("resOut")), gen = Paths.get(arg.get("gen")), ap = Paths.get(arg.get("ap"));
        Path res = Paths.get(arg.get("res")), manifest = Paths.get(arg.get("manifest")), assets = Paths.get(arg.get("assets"));
        List<Path> main = ordered(aars), test = ordered(testAars);

        if (arg.containsKey("tmp")) Files.createDirectories(Paths.get(arg.get("tmp")));
        String stamp = stamp(main, test, res, manifest, assets);
        Path stampFile = resOut.resolve(".stamp");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(ap)
                && Files.exists(Paths.get(arg.get("classes"), "androidx"))) {
            System.out.println("AarRes: inputs unchanged");
            return;
        }
        deleteTree(resOut);
        deleteTree(gen);
        Files.createDirectories(resOut);
        Files.createDirectories(gen);

        for (Path p : main) unpackClasses(p, Paths.get(arg.get("classes")));
        for (Path p : test) unpackClasses(p, Paths.get(arg.get("testClasses")));

        // macros first: their uses may stand in other AARs than their definitions
        for (Path p : main) readMacros(p);
        List<String> dirs = new ArrayList<>();
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        for (String p : arg.getOrDefault("packages", "").split("[:,]")) if (!p.isBlank()) packages.add(p.trim());
        for (Path p : main) {
            String name = p.getFileName().toString().replaceAll("\\.aar$", "");
            Path out = resOut.resolve(name);
            String pkg = explodeRes(p, out);
            if (Files.isDirectory(out.resolve("res"))) dirs.add(out.resolve("res").toString());
            if (pkg != null) { packages.add(pkg); symbols.computeIfAbsent(pkg, k -> new HashSet<>()).addAll(symbols(p)); }
        }
        Path compat = resOut.resolve("_compat/values");
        Files.createDirectories(compat);
        Files.writeString(compat.resolve("compat.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                + "  <attr name=\"android_lStar\" format=\"float\"/>\n</resources>\n");
        dirs.add(resOut.resolve("_compat").toString());
        // R classes that the tree holds itself are not generated again
        packages.removeAll(treeRPackages());

        List<String> cmd = new ArrayList<>(List.of(arg.get("aapt"), "package", "-f", "--auto-add-overlay",
                "-m", "-J", gen.toString(), "-M", manifest.toString(), "-I", arg.get("framework"), "-F", ap.toString()));
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        for (String d : dirs) { cmd.add("-S"); cmd.add(d); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process pr = new ProcessBuilder(cmd).inheritIO().start();
        int rc = pr.waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
        // a library's R holds only the names of its R.txt, as the Android build gives it
        for (Map.Entry<String, Set<String>> e : symbols.entrySet()) {
            Path r = gen.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            if (Files.exists(r)) Files.writeString(r, filterR(Files.readString(r), e.getValue()));
        }
        Files.writeString(stampFile, stamp);
        System.out.println("AarRes: " + main.size() + " AARs, " + dirs.size() + " res folders, R for " + packages.size() + " packages");
    }

    /** AARs in the pom's dependency order: the first resource folder wins. */
    static List<Path> ordered(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        List<String> order = new ArrayList<>();
        Matcher m = Pattern.compile("<groupId>([^<]+)</groupId><artifactId>([^<]+)</artifactId>")
                .matcher(Files.readString(Paths.get(arg.get("pom"))));
        while (m.find()) order.add(m.group(1) + "." + m.group(2) + "-");
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted(Comparator.comparingInt((Path p) -> {
                String n = p.getFileName().toString();
                int best = Integer.MAX_VALUE;
                for (int i = 0; i < order.size(); i++)
                    if (n.startsWith(order.get(i)) && Character.isDigit(n.charAt(order.get(i).length()))) best = i;
                return best;
            }).thenComparing(Path::toString)).collect(Collectors.toList());
        }
    }

    static String stamp(List<Path> main, List<Path> test, Path res, Path manifest, Path assets) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> all = new ArrayList<>(main);
        all.addAll(test);
        all.add(manifest);
        all.add(Paths.get(arg.get("pom")));
        all.add(Paths.get("build/AarRes.java"));
        for (Path root : List.of(res, assets))
            if (Files.isDirectory(root)) try (Stream<Path> s = Files.walk(root)) { s.filter(Files::isRegularFile).sorted().forEach(all::add); }
        for (Path p : all) {
            if (!Files.exists(p)) continue;
            md.update((p + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis() + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static void unpackClasses(Path aar, Path out) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().startsWith("META-INF/") || !c.getName().endsWith(".class")) continue;
                            Path t = out.resolve(c.getName());
                            Files.createDirectories(t.getParent());
                            Files.write(t, jetify(in.readAllBytes()));
                        }
                    }
                }
            }
        }
    }

    /** Support-library classes that AARs built before AndroidX name, and their AndroidX classes (a jetifier). */
    static final Map<String, String> SUPPORT = new HashMap<>();
    static {
        for (String n : List.of("ColorInt", "ColorRes", "DrawableRes", "FloatRange", "IdRes", "NonNull", "Nullable", "RestrictTo", "VisibleForTesting"))
            SUPPORT.put("android/support/annotation/" + n, "androidx/annotation/" + n);
        SUPPORT.put("android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout");
        SUPPORT.put("android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout");
        for (String n : List.of("Fragment", "FragmentActivity", "FragmentManager"))
            SUPPORT.put("android/support/v4/app/" + n, "androidx/fragment/app/" + n);
        SUPPORT.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        SUPPORT.put("android/support/v4/graphics/ColorUtils", "androidx/core/graphics/ColorUtils");
        for (String n : List.of("NestedScrollingChild", "NestedScrollingChildHelper", "NestedScrollingParent", "NestedScrollingParentHelper", "ScrollingView", "ViewCompat"))
            SUPPORT.put("android/support/v4/view/" + n, "androidx/core/view/" + n);
        SUPPORT.put("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager");
        SUPPORT.put("android/support/v4/view/animation/FastOutSlowInInterpolator", "androidx/interpolator/view/animation/FastOutSlowInInterpolator");
        SUPPORT.put("android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView");
        SUPPORT.put("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView");
    }

    static String jetify(String s, char sep) {
        if (!s.contains("android" + sep + "support" + sep)) return s;
        Matcher m = Pattern.compile("android\\" + sep + "support\\" + sep + "[A-Za-z0-9_" + sep + "]+").matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) {
            String to = SUPPORT.get(m.group().replace(sep, '/'));
            m.appendReplacement(b, Matcher.quoteReplacement(to == null ? m.group() : to.replace('/', sep)));
        }
        m.appendTail(b);
        return b.toString();
    }

    /** Rewrites the class names in a class file's constant pool (its UTF-8 entries) through SUPPORT. */
    static byte[] jetify(byte[] c) throws IOException {
        if (!new String(c, StandardCharsets.ISO_8859_1).contains("android/support/")) return c;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream(c.length + 256);
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: out.writeUTF(jetify(in.readUTF(), '/')); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                default: throw new IOException("constant pool tag " + tag);
            }
        }
        in.transferTo(out);
        return bytes.toByteArray();
    }

    static void readMacros(Path aar) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                if (!e.getName().startsWith("res/values") || !e.getName().endsWith(".xml")) continue;
                String s = new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(s);
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
    }

    /** Copies res/ with the rewrites; returns the AAR's package when its R.txt is not empty. */
    static String explodeRes(Path aar, Path out) throws IOException {
        String pkg = null;
        boolean hasR = false;
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (n.equals("R.txt")) {
                    hasR = z.getInputStream(e).readAllBytes().length > 0;
                }
                if (e.isDirectory() || !n.startsWith("res/")) continue;
                String[] parts = n.split("/");
                if (parts.length != 3) continue;
                Matcher v = Pattern.compile("-v(\\d+)$").matcher(parts[1]);
                if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                byte[] data = z.getInputStream(e).readAllBytes();
                if (n.endsWith(".xml")) data = rewrite(parts[1].startsWith("values"), new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                Path t = out.resolve(n);
                Files.createDirectories(t.getParent());
                Files.write(t, data);
            }
        }
        return hasR ? pkg : null;
    }

    static Set<String> symbols(Path aar) throws IOException {
        Set<String> out = new HashSet<>();
        try (ZipFile z = new ZipFile(aar.toFile())) {
            ZipEntry e = z.getEntry("R.txt");
            for (String l : new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                String[] f = l.trim().split("\\s+");
                if (f.length >= 3) out.add(f[1] + "/" + f[2]);
            }
        }
        return out;
    }

    static String filterR(String src, Set<String> keep) {
        src = src.replaceAll("(?s)/\\*.*?\\*/", "");
        StringBuilder b = new StringBuilder();
        String type = null;
        boolean skipping = false;
        for (String l : src.split("\n")) {
            String t = l.trim();
            if (t.isEmpty()) continue;
            Matcher c = Pattern.compile("public static final class (\\w+) \\{").matcher(t);
            if (c.find()) type = c.group(1);
            Matcher f = Pattern.compile("public static final int(\\[\\])? (\\w+)").matcher(t);
            if (f.find()) skipping = !keep.contains(type + "/" + f.group(2));
            if (!skipping) b.append(l).append('\n');
            if (skipping && t.endsWith(";")) skipping = false;
        }
        return b.toString();
    }

    static String rewrite(boolean values, String s) throws IOException {
        if (values) {
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" name=\"$1\">$2</item>");
            s = s.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\"/>");
            // android: attrs in a declare-styleable take no format
            s = replaceAll(s, "<attr ([^>]*name=\"android:[^\"]+\"[^>]*)>", m -> "<attr " + m.group(1).replaceAll("\\s*format=\"[^\"]*\"", "") + ">");
            // style items for framework attrs this aapt doesn't know
            s = replaceAll(s, "<item name=\"android:([A-Za-z_]+)\">[^<]*</item>", m -> knownAttr(m.group(1)) ? m.group(0) : "");
        } else {
            s = jetify(s, '.');
            s = s.replace("=\"@id/", "=\"@+id/");
            s = replaceAll(s, "\\s+android:([A-Za-z_]+)=\"[^\"]*\"", m -> knownAttr(m.group(1)) ? m.group(0) : "");
        }
        s = replaceAll(s, "@macro/([A-Za-z0-9_.]+)", m -> macros.getOrDefault(m.group(1), m.group(0)));
        return s;
    }

    interface Fn { String apply(Matcher m) throws IOException; }

    static String replaceAll(String s, String re, Fn f) throws IOException {
        Matcher m = Pattern.compile(re).matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(f.apply(m)));
        m.appendTail(b);
        return b.toString();
    }

    static boolean knownAttr(String name) throws IOException {
        if (frameworkAttrs == null) {
            frameworkAttrs = new HashSet<>();
            Process p = new ProcessBuilder(arg.get("aapt"), "dump", "resources", arg.get("framework")).redirectErrorStream(true).start();
            Matcher m = Pattern.compile("android:attr/([A-Za-z_0-9]+)").matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
            while (m.find()) frameworkAttrs.add(m.group(1));
        }
        return frameworkAttrs.contains(name);
    }

    static Set<String> treeRPackages() throws IOException {
        Set<String> out = new HashSet<>();
        for (String root : List.of("src/main/java", "stubs")) {
            Path r = Paths.get(root);
            if (!Files.isDirectory(r)) continue;
            try (Stream<Path> s = Files.walk(r)) {
                s.filter(p -> p.getFileName().toString().equals("R.java"))
                        .forEach(p -> out.add(r.relativize(p.getParent()).toString().replace(File.separatorChar, '.')));
            }
        }
        return out;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
