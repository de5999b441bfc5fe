/*
 * Prepares an Android build step by step: it reads two lists of AAR files, unpacks the jars inside
 * them into the main and test class folders, and copies the main AARs' resources into one folder
 * per AAR. It then runs aapt once to write R sources and the packaged resources, and compiles
 * those R sources into the main classes folder. The order matters, because the aapt command is
 * built up while the AARs are processed and javac compiles only what aapt has just written.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.zip.*;

/**
 * Build step (run by maven-antrun-plugin): puts the classes of every AAR on the class paths, copies
 * their resources for aapt, then makes R and the resources APK with Debian's aapt and compiles R.
 * Arguments: the project folder and the target folder.
 */
public class PrepareAndroid {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        List<String> main = aars(target.resolve("aar-main.txt"));
        List<String> test = aars(target.resolve("aar-test.txt"));
        // An AAR on both lists is unpacked only into classes. For example, main [a, b] and test
        // [b, c] leave test as [c]. This relies on aars returning a mutable list.
        test.removeAll(main);
        Path resCopies = target.resolve("aar-res");
        // -f lets aapt overwrite earlier outputs and -m creates the package folders under the -J
        // folder. --auto-add-overlay lets the AAR resource folders added below bring in resources
        // that the app's own res does not define.
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-S", base.resolve("src/main/res").toString()));
        // The set is sorted and has no duplicates, so AARs that share a package add it to
        // --extra-packages only once, and the argument is the same from run to run.
        Set<String> packages = new TreeSet<>();
        for (String aar : main) {
            unpackClasses(aar, target.resolve("classes"));
            Path res = copyResources(aar, resCopies.resolve(Paths.get(aar).getFileName().toString()));
            // copyResources returns null for an AAR with no res/ files. Such an AAR adds classes
            // only, and no R class is generated for its package.
            if (res != null) {
                command.addAll(List.of("-S", res.toString()));
                packages.add(manifestPackage(aar));
            }
        }
        for (String aar : test) unpackClasses(aar, target.resolve("test-classes"));
        Path gen = target.resolve("generated-sources/r");
        // The folder is created before aapt runs, so -J names an existing folder and Files.walk
        // below finds it even if aapt wrote nothing.
        Files.createDirectories(gen);
        // The packages are joined with ':', e.g. "a.b:c.d", so aapt also writes an R class for
        // each of them beside the app's own.
        command.addAll(List.of("-A", base.resolve("src/main/assets").toString(), "-J", gen.toString(),
                "--extra-packages", String.join(":", packages), "-F", target.resolve("bibletrivia.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        List<String> rFiles = new ArrayList<>();
        try (var walk = Files.walk(gen)) {
            walk.filter(p -> p.toString().endsWith(".java")).forEach(p -> rFiles.add(p.toString()));
        }
        List<String> javac = new ArrayList<>(List.of("-d", target.resolve("classes").toString(), "-nowarn"));
        javac.addAll(rFiles);
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac of R failed");
    }

    static List<String> aars(Path listFile) throws IOException {
        List<String> list = new ArrayList<>();
        // Splits on the platform path separator and drops blank parts. On Unix, "a.aar:b.aar\n"
        // gives [a.aar, b.aar], and an empty file gives an empty list.
        for (String p : Files.readString(listFile).trim().split(File.pathSeparator)) if (!p.isBlank()) list.add(p);
        return list;
    }

    /** Unzips classes.jar and libs/*.jar of an AAR into the folder; stub AARs have none. */
    static void unpackClasses(String aar, Path into) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                        for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                            if (c.isDirectory()) continue;
                            // Files from several jars with the same path overwrite each other, so
                            // for a duplicated class the last AAR unpacked wins.
                            Path out = into.resolve(c.getName()).normalize();
                            Files.createDirectories(out.getParent());
                            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies res/ of an AAR, rewritten for aapt v1: aapt2's {@code <id name>} becomes an id item, and
     * API 31's android:lStar (unknown to the API 29 framework) becomes a local attribute with the same
     * R field name. Returns null when the AAR has no resources.
     */
    static Path copyResources(String aar, Path into) throws IOException {
        boolean any = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                // Entries outside res/ and directory entries are skipped, so an AAR whose res/
                // holds only folders still counts as having no resources.
                if (!n.startsWith("res/") || e.isDirectory()) continue;
                Path out = into.resolve(n);
                Files.createDirectories(out.getParent());
                byte[] bytes = zip.getInputStream(e).readAllBytes();
                if (n.startsWith("res/values") && n.endsWith(".xml")) {
                    // For example, <id name="foo" /> becomes <item type="id" name="foo"/>. The
                    // lStar replacement is literal and matches only that exact text.
                    String xml = new String(bytes, "UTF-8")
                            .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                            .replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
                    bytes = xml.getBytes("UTF-8");
                }
                Files.write(out, bytes);
                any = true;
            }
        }
        return any ? into.resolve("res") : null;
    }

    static String manifestPackage(String aar) throws IOException {
        try (ZipFile zip = new ZipFile(aar)) {
            String xml = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), "UTF-8");
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
            // Takes the first package="..." in the text; package="androidx.core" gives
            // androidx.core. An AAR without one stops the build.
            if (!m.find()) throw new IllegalStateException("no package in " + aar);
            return m.group(1);
        }
    }
}
