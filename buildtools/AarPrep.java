// Build step of both app modules (JDK only, run by exec-maven-plugin in generate-sources):
// puts the classes of the AAR dependencies on the class path, runs Debian's aapt v1 over the module's res/ and the
// AARs' res/, and writes the R classes and the Robolectric test config.
//
// Usage: java AarPrep.java classes|res <module dir> <build dir> <base R package> [regex of AAR paths whose res/ is left out]
// "classes" (generate-sources) unpacks the AARs' classes; "res" (generate-resources, once target/src holds the module's
// sources) runs aapt and writes the R classes.
// Reads target/aar-compile.txt and target/aar-test.txt (written by dependency:build-classpath).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Keeps the settings and paths of one run in fields: main sets module, target, basePackage and
 * skipRes, run derives the rest, and frameworkAttrs is loaded only when AARs are processed again,
 * since only fixXml and dropUnknownAttrs read it.
 */
public class AarPrep {
    /**
     * Used twice: as the source of the known framework attribute names and as aapt's -I include.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Resource folders with a -vN qualifier above this level are skipped, and aapt gets it as
     * --max-res-version.
     */
    static final int MAX_API = 29;
    /** Raise when the way AARs are processed changes: their prepared copies are then made again. */
    static final int VERSION = 3;
    /**
     * Resource type names as a regex alternation, used to recognise R.<type>. references in source
     * files.
     */
    static final String TYPES = "anim|animator|array|attr|bool|color|dimen|drawable|font|fraction|id|integer|interpolator"
            + "|layout|menu|mipmap|plurals|raw|string|style|styleable|transition|xml";

    Path module, target, classes, testClasses, src, gen, aarRes;
    String basePackage;
    Pattern skipRes;
    Set<String> frameworkAttrs;

    /**
     * Arguments are mode, module dir, build dir, base R package and an optional skip regex; any
     * mode other than "res" only prepares the AARs. With no skip regex, "^$" finds nothing in a
     * non-empty path, so no AAR's resources are left out.
     */
    public static void main(String[] args) throws Exception {
        AarPrep p = new AarPrep();
        p.module = Paths.get(args[1]).toAbsolutePath().normalize();
        p.target = Paths.get(args[2]).toAbsolutePath().normalize();
        p.basePackage = args[3];
        p.skipRes = Pattern.compile(args.length > 4 && !args[4].isEmpty() ? args[4] : "^$");
        p.run(args[0].equals("res"));
    }

    void run(boolean res) throws Exception {
        classes = target.resolve("classes");
        testClasses = target.resolve("test-classes");
        src = target.resolve("src");
        gen = target.resolve("gen-r");
        aarRes = target.resolve("aar-res");
        List<Path> compileAars = readList(target.resolve("aar-compile.txt"));
        List<Path> testAars = readList(target.resolve("aar-test.txt"));
        // A jar needed for both compile and test is dropped from the test list, so its classes are
        // unpacked only into classes.
        testAars.removeAll(compileAars);

        // The stamp covers everything that changes the prepared copies: VERSION, the skip regex,
        // both lists and the compile AARs' modification times; test AARs' times are not part of
        // it.
        String stampText = VERSION + "|" + skipRes + "|" + compileAars + "|" + testAars + "|" + compileAars.stream().map(this::mtime).collect(Collectors.toList());
        Path stamp = target.resolve("aar-prep.stamp");
        // Work is skipped only when the stamp matches and both marker files exist, so a deleted
        // classes directory forces a full redo even with a matching stamp.
        boolean aarsDone = Files.exists(stamp) && Files.readString(stamp).equals(stampText)
                && Files.exists(classes.resolve(".aar-classes")) && Files.exists(testClasses.resolve(".aar-classes"));
        List<String> aarPackages = new ArrayList<>();
        List<Path> resDirs = new ArrayList<>();
        if (!aarsDone) {
            // Loaded only here because copyRes, which reaches fixXml, runs only in this case; in a
            // skipped run the field stays null.
            frameworkAttrs = frameworkAttrs();
            // Old copies are removed first, so resources of an AAR that is no longer listed do not
            // stay in aar-res.
            deleteTree(aarRes);
            extractClasses(testAars, testClasses);
        }
        int n = 0;
        // Runs even when the AARs are done, because aapt needs the package list and the resource
        // directories each time.
        for (Path aar : compileAars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                String pkg = manifestPackage(zip);
                if (pkg != null) aarPackages.add(pkg);
                // n grows for every AAR, skipped or not, so a name such as 000-core for core.aar
                // stays the same across runs, and the prefix keeps the class path order when the
                // directories reach aapt.
                Path dir = aarRes.resolve(String.format("%03d-%s", n++, aar.getFileName().toString().replace(".aar", "")));
                if (!aarsDone && !skipRes.matcher(aar.toString()).find()) copyRes(zip, dir);
                // An AAR with no res/ files, or one whose resources are left out, gets no
                // directory and therefore no -S argument.
                if (Files.isDirectory(dir)) resDirs.add(dir);
            }
        }
        if (!aarsDone) {
            extractClasses(compileAars, classes);
            // Written last, so a run that fails partway leaves no stamp and is redone in full.
            Files.writeString(stamp, stampText);
        }
        // Only res mode runs aapt, because projectRPackages needs target/src to hold the module's
        // sources.
        if (res) {
            aapt(resDirs, aarPackages);
            writeTestConfig();
        }
    }

    // ---------------------------------------------------------------- classes

    void extractClasses(List<Path> aars, Path out) throws IOException {
        // Unpacks classes.jar and each jar under libs/ into one directory; a later jar overwrites
        // classes of the same name.
        Files.createDirectories(out);
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String name = e.getName();
                    if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), out);
                    }
                }
            }
        }
        // Marker file checked by run; it is written after every jar is unpacked, so an interrupted
        // extraction does not count as done.
        Files.writeString(out.resolve(".aar-classes"), "");
    }

    void unjar(InputStream in, Path out) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String name = e.getName();
            // Signature files and the manifest describe a single jar, and in the shared directory
            // each would be overwritten by the next jar's, so they are skipped.
            if (e.isDirectory() || name.startsWith("META-INF/") && (name.endsWith(".SF") || name.endsWith(".RSA")
                    || name.endsWith(".DSA") || name.equals("META-INF/MANIFEST.MF"))) continue;
            Path f = out.resolve(name).normalize();
            // Entries whose normalised path leaves out, such as ../x, are not written.
            if (!f.startsWith(out)) continue;
            Files.createDirectories(f.getParent());
            Files.copy(zin, f, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- resources

    String manifestPackage(ZipFile zip) throws IOException {
        ZipEntry m = zip.getEntry("AndroidManifest.xml");
        if (m == null) return null;
        String text = read(zip, m);
        // Takes the first package="..." attribute in the manifest text; null when there is no
        // manifest or no such attribute.
        Matcher mm = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(text);
        return mm.find() ? mm.group(1) : null;
    }

    void copyRes(ZipFile zip, Path dir) throws IOException {
        Map<String, String> macros = new HashMap<>();
        List<ZipEntry> entries = Collections.list(zip.entries()).stream()
                .filter(e -> !e.isDirectory() && e.getName().startsWith("res/")).collect(Collectors.toList());
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");
        // First pass: collects the <macro> values of every values folder, so the second pass can
        // replace @macro/ references in any file.
        for (ZipEntry e : entries) {
            if (e.getName().startsWith("res/values")) {
                Matcher m = macro.matcher(read(zip, e));
                while (m.find()) macros.put(m.group(1), m.group(2).trim());
            }
        }
        for (ZipEntry e : entries) {
            String[] parts = e.getName().split("/");
            if (parts.length != 3) continue;
            String folder = parts[1];
            // For example drawable-v31 (31) is skipped, while drawable-v24 (24) and drawable (0)
            // are kept.
            if (apiOf(folder) > MAX_API) continue;
            Path f = dir.resolve(folder).resolve(parts[2]);
            Files.createDirectories(f.getParent());
            if (parts[2].endsWith(".xml")) {
                String text = read(zip, e);
                // Inline resources are pulled out before fixXml; the extracted files are written
                // by extractInline and the rewritten parent is fixed here.
                if (text.contains("aapt:attr")) text = extractInline(text, dir, parts[2].replace(".xml", ""));
                text = fixXml(text, folder.startsWith("values"), macros);
                Files.writeString(f, text);
            } else {
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static int apiOf(String folder) {
        // Only a -v qualifier at the very end of the folder name counts; a folder without one
        // reads as 0 and is always kept.
        Matcher m = Pattern.compile("-v(\\d+)$").matcher(folder);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** aapt v1 has no inline resources (<aapt:attr>): each becomes a file of its own, named after its parent file. */
    String extractInline(String text, Path dir, String base) throws IOException {
        try {
            javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            org.w3c.dom.Document doc = f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new StringReader(text)));
            // An array so every level of the recursion shares one counter, giving unique names per
            // file: ic_x__0, ic_x__1 and so on for a file ic_x.
            int[] counter = {0};
            inline(doc.getDocumentElement(), dir, base, counter);
            return serialize(doc);
        } catch (IOException e) {
            // I/O errors pass through; parser and transformer errors are wrapped, so callers only
            // handle IOException.
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    void inline(org.w3c.dom.Element el, Path dir, String base, int[] counter) throws Exception {
        // Children are copied to a list first because the loop removes aapt:attr nodes from el,
        // which would break walking its sibling links.
        List<org.w3c.dom.Element> children = new ArrayList<>();
        for (org.w3c.dom.Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof org.w3c.dom.Element) children.add((org.w3c.dom.Element) c);
        }
        for (org.w3c.dom.Element c : children) {
            if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                org.w3c.dom.Element content = null;
                for (org.w3c.dom.Node n = c.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof org.w3c.dom.Element) { content = (org.w3c.dom.Element) n; break; }
                }
                el.removeChild(c);
                // The aapt:attr node is already removed, so an empty one or a gradient is dropped
                // together with the attribute it would have set.
                if (content == null || content.getTagName().equals("gradient")) continue;
                String tag = content.getTagName();
                String folder = Set.of("objectAnimator", "set", "animator", "propertyValuesHolder").contains(tag) ? "animator"
                        : tag.endsWith("Interpolator") ? "interpolator" : "drawable";
                // The number is taken before recursing, so an outer resource gets a lower number
                // than the ones nested in it.
                String name = base + "__" + counter[0]++;
                javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
                f.setNamespaceAware(true);
                org.w3c.dom.Document sub = f.newDocumentBuilder().newDocument();
                org.w3c.dom.Element root = (org.w3c.dom.Element) sub.importNode(content, true);
                sub.appendChild(root);
                // The content may have relied on the android prefix declared on the original root,
                // so the new root declares it itself.
                root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:android", ANDROID_NS);
                // Recursing on the copy extracts nested aapt:attr elements as well, before the
                // copy is written.
                inline(root, dir, base, counter);
                Path out = dir.resolve(folder).resolve(name + ".xml");
                Files.createDirectories(out.getParent());
                Files.writeString(out, fixXml(serialize(sub), false, Map.of()));
                String attr = c.getAttribute("name");
                String value = "@" + folder + "/" + name;
                // Points the parent's attribute at the new file, for example android:drawable with
                // file ic_x__0 becomes @drawable/ic_x__0, set in the android namespace so it
                // serializes with that prefix.
                if (attr.startsWith("android:")) el.setAttributeNS(ANDROID_NS, attr, value);
                else el.setAttribute(attr, value);
            } else {
                inline(c, dir, base, counter);
            }
        }
    }

    static String serialize(org.w3c.dom.Document doc) throws Exception {
        // An identity transform of the whole document with the transformer's default output
        // settings.
        javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(w));
        return w.toString();
    }

    String fixXml(String text, boolean values, Map<String, String> macros) {
        for (Map.Entry<String, String> m : macros.entrySet()) {
            // Replaces a reference only where it ends an attribute value (followed by a quote) or
            // is the whole text of an element.
            text = text.replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"")
                    .replace(">@macro/" + m.getKey() + "<", ">" + m.getValue() + "<");
        }
        if (values) {
            // In values files the macro definitions are removed, and forms aapt does not accept
            // are rewritten: <id> elements become id items, while <fraction> elements and dimens
            // whose value ends in %, such as 50%, become fraction-format dimen items.
            text = text.replaceAll("<macro\\s+name=\"[^\"]+\"\\s*>[^<]*</macro>", "");
            text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            text = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            text = text.replaceAll("<fraction\\s+name=\"([^\"]+)\"\\s*>([^<]*)</fraction>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // framework attributes above API 29: styleable entries become app attributes (the AAR code reads
            // R.styleable.X_android_name), style items and attr declarations are dropped
            text = text.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>",
                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // Matches only self-closing android: attr declarations with an optional format before
            // the name; a known attribute becomes a plain reference that drops the format, an
            // unknown one gets the broad format float|reference|color|dimension.
            Matcher m = Pattern.compile("<attr\\s+(?:format=\"[^\"]*\"\\s+)?name=\"android:([A-Za-z0-9_]+)\"([^>]*)/>").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String rep;
                if (frameworkAttrs.contains(m.group(1))) {
                    rep = "<attr name=\"android:" + m.group(1) + "\"/>";
                } else {
                    rep = "<attr name=\"android_" + m.group(1) + "\" format=\"float|reference|color|dimension\"/>";
                }
                // quoteReplacement keeps any $ or \ in the replacement literal.
                m.appendReplacement(sb, Matcher.quoteReplacement(rep));
            }
            m.appendTail(sb);
            text = sb.toString();
            // Style items setting an android: attribute the framework does not have are removed.
            text = dropUnknownAttrs(text, "<item\\s+name=\"android:([A-Za-z0-9_]+)\"[^>]*>[^<]*</item>");
        } else {
            // In other XML files, each android: attribute the framework does not have is removed
            // from its element.
            text = dropUnknownAttrs(text, "\\s+android:([A-Za-z0-9_]+)=\"[^\"]*\"");
        }
        return text;
    }

    /** Drops each match of the pattern whose group 1 is no attribute of the framework. */
    String dropUnknownAttrs(String text, String pattern) {
        // Each match is kept unchanged, quoted so $ and \ survive, or replaced by nothing.
        Matcher m = Pattern.compile(pattern).matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(sb);
        return sb.toString();
    }

    Set<String> frameworkAttrs() throws Exception {
        // The output is read fully before waitFor, so a full pipe cannot stall the process; names
        // come from every android:attr/ mention in the dump.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        Set<String> attrs = new HashSet<>();
        Matcher m = Pattern.compile("android:attr/([A-Za-z0-9_]+)").matcher(out);
        while (m.find()) attrs.add(m.group(1));
        // An empty set means the dump yielded nothing; stopping here keeps fixXml from removing
        // every android: attribute.
        if (attrs.isEmpty()) throw new IllegalStateException("no attributes read from " + FRAMEWORK);
        return attrs;
    }

    // ---------------------------------------------------------------- aapt and R

    void aapt(List<Path> aarResDirs, List<String> aarPackages) throws Exception {
        // The packages that need an R: those used by the module's code, plus the base package.
        Set<String> projectPackages = projectRPackages();
        projectPackages.add(basePackage);
        Path idsRes = target.resolve("ids-res");
        List<Path> resDirs = new ArrayList<>();
        Path own = module.resolve("res");
        if (Files.isDirectory(own)) resDirs.add(own);
        resDirs.addAll(aarResDirs);
        // Ids are collected from the module's and the AARs' resources before idsRes joins the
        // list, so the generated file is the last -S.
        writeReferencedIds(resDirs, idsRes);
        resDirs.add(idsRes);

        // Cleared so that R files of packages no longer needed do not stay in gen.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java under package folders in gen, --custom-package puts the app's R in
        // basePackage, --auto-add-overlay accepts resources found only in later -S folders, and -F
        // writes the resource package that writeTestConfig names.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", String.valueOf(MAX_API), "--no-version-vectors",
                "-M", module.resolve("AndroidManifest.xml").toString(), "-I", FRAMEWORK,
                "-J", gen.toString(), "--custom-package", basePackage,
                "-F", target.resolve("resources.ap_").toString()));
        Set<String> extra = new TreeSet<>(projectPackages);
        extra.remove(basePackage);
        // --extra-packages has aapt write the same R into each other package the code uses; the
        // sorted names are joined with ':'.
        if (!extra.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", extra));
        }
        // The module's res comes first, then the AARs in class path order, then the ids.
        for (Path d : resDirs) {
            cmd.add("-S");
            cmd.add(d.toString());
        }
        Path assets = module.resolve("assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // aapt's output is printed only when it fails.
        if (p.waitFor() != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed");
        }
        Path baseR = gen.resolve(basePackage.replace('.', '/')).resolve("R.java");
        // Nested R classes are made non-final so the library R classes written below can extend
        // them.
        String r = Files.readString(baseR).replace("public static final class ", "public static class ");
        Files.writeString(baseR, r);
        List<String> kinds = new ArrayList<>();
        Matcher m = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        while (m.find()) kinds.add(m.group(1));
        for (String pkg : new TreeSet<>(aarPackages)) {
            // No R is written for a package aapt already covers or one with its own R.java in src.
            if (projectPackages.contains(pkg) || Files.exists(src.resolve(pkg.replace('.', '/')).resolve("R.java"))) continue;
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n// R of a library: its fields are those of the app's R\n"
                    + "public final class R {\n");
            // Each library R class extends the class of the same name in the app's R, so a
            // library's R.layout.x reads the app's field through inheritance; the names are the
            // nested classes found in the app's R.
            for (String k : kinds) {
                sb.append("    public static final class ").append(k).append(" extends ").append(basePackage)
                        .append(".R.").append(k).append(" {}\n");
            }
            sb.append("}\n");
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb.toString());
        }
    }

    /** Packages of the module's code that hold an R: imported ones, fully qualified ones, and the file's own package
     *  where a file uses R without importing one. */
    Set<String> projectRPackages() throws IOException {
        Set<String> pkgs = new TreeSet<>();
        Pattern imp = Pattern.compile("^import\\s+([\\w.]+)\\.R;?\\s*$", Pattern.MULTILINE);
        // Finds fully qualified uses such as a.b.R.id.x and keeps a.b; the segments must start
        // with a lowercase letter or underscore, so a class name such as Foo.R is not taken.
        Pattern fq = Pattern.compile("\\b([a-z_][\\w]*(?:\\.[a-z_][\\w]*)+)\\.R\\.(" + TYPES + ")\\.");
        // Finds a bare R.<type>. not preceded by a word character or a dot, which refers to the R
        // of the file's own package.
        Pattern use = Pattern.compile("(?<![\\w.])R\\.(" + TYPES + ")\\.\\w");
        Pattern pkgDecl = Pattern.compile("^package\\s+([\\w.]+)", Pattern.MULTILINE);
        try (Stream<Path> files = Files.walk(src)) {
            for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt"))::iterator) {
                String text = Files.readString(f);
                // Files that never mention "R." are skipped without running the patterns.
                if (!text.contains("R.")) continue;
                Matcher m = imp.matcher(text);
                boolean imported = false;
                while (m.find()) { pkgs.add(m.group(1)); imported = true; }
                m = fq.matcher(text);
                while (m.find()) pkgs.add(m.group(1));
                // Only a file that imports no R adds its own package, because otherwise a bare
                // R.<type> refers to the imported one.
                if (!imported && use.matcher(text).find()) {
                    Matcher pm = pkgDecl.matcher(text);
                    if (pm.find()) pkgs.add(pm.group(1));
                }
            }
        }
        // Packages with a hand-written R.java in src are left to it.
        pkgs.removeIf(p -> Files.exists(src.resolve(p.replace('.', '/')).resolve("R.java")));
        return pkgs;
    }

    /** aapt v1 wants each id declared before an @id/ reference to it: declare every referenced id once. */
    void writeReferencedIds(List<Path> resDirs, Path out) throws IOException {
        Set<String> ids = new TreeSet<>();
        // Both @id/ and @+id/ references count; the TreeSet keeps each name once, sorted.
        Pattern ref = Pattern.compile("@\\+?id/([A-Za-z0-9_]+)");
        for (Path d : resDirs) {
            try (Stream<Path> files = Files.walk(d)) {
                for (Path f : (Iterable<Path>) files.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        // Written under ids-res/values, which aapt gets as its last -S.
        Path f = out.resolve("values").resolve("referenced_ids.xml");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb.toString());
    }

    void writeTestConfig() throws IOException {
        // Robolectric reads this file from the test class path; it names resources.ap_ from the
        // aapt step, the module's manifest and the R package.
        Path f = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_merged_manifest=" + module.resolve("AndroidManifest.xml") + "\n"
                + "android_custom_package=" + basePackage + "\n");
    }

    // ---------------------------------------------------------------- helpers

    static List<Path> readList(Path f) throws IOException {
        // A missing or blank list gives an empty, mutable list, which run can still remove from.
        if (!Files.exists(f)) return new ArrayList<>();
        String text = Files.readString(f).trim();
        if (text.isEmpty()) return new ArrayList<>();
        // Entries are split on the platform's path separator, the separator
        // dependency:build-classpath uses.
        return Arrays.stream(text.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    long mtime(Path p) {
        // An unreadable file counts as time 0 instead of failing the stamp.
        try { return Files.getLastModifiedTime(p).toMillis(); } catch (IOException e) { return 0; }
    }

    static String read(ZipFile zip, ZipEntry e) throws IOException {
        return new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parent directories, so each directory is
            // empty when it is deleted; a missing dir does nothing.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
