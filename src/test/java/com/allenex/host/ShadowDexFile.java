/*
 * Robolectric's DexFile class listing is replaced by a listing built from the JVM class path.
 * getClassNameList scans on first use and caches the result in a static field shared by every
 * DexFile, then hands out copies. scanClassPath walks each class-path directory and jar, and
 * toClassName turns every .class path it finds into a dotted class name.
 */
package com.allenex.host;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device, {@code new DexFile(apk).entries()} lists the classes in the APK's dex files; ARouter
 * ({@code ClassUtils.getFileNameByPackageName}) scans it for its generated route classes.
 * Under Robolectric the native {@code getClassNameList} returns null, so the scan finds nothing.
 * This shadow lists the classes on the test class path instead (the JVM counterpart of the APK's
 * dex files), leaving out the Android framework jar (android-all), which an APK does not contain.
 * Registered in src/test/resources/robolectric.properties ({@code shadows=}).
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    /**
     * Stays null until the first call and is then reused for the rest of the run. It is volatile
     * so a scan finished on one thread is seen by others. Two concurrent first calls would each
     * scan, and the later assignment replaces the earlier one.
     */
    private static volatile String[] classNames;

    /**
     * The cookie is ignored, so every DexFile reports the same full class-path listing whichever
     * file it was opened on.
     */
    @Implementation
    protected static String[] getClassNameList(Object cookie) {
        if (classNames == null) {
            classNames = scanClassPath();
        }
        // A copy is returned so a caller that edits its array cannot change the cached listing
        // seen by later callers.
        return classNames.clone();
    }

    private static String[] scanClassPath() {
        List<String> names = new ArrayList<>();
        // Entries that are neither a directory nor a jar file, such as paths that do not exist,
        // fall through both branches and add nothing.
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            try {
                if (file.isDirectory()) {
                    Path root = file.toPath();
                    // Files.walk keeps directory handles open, so the stream is closed by
                    // try-with-resources. The root itself relativizes to an empty name, which the
                    // .class filter drops.
                    try (Stream<Path> paths = Files.walk(root)) {
                        // On Windows a path like com\allenex\host\X.class is first normalised to
                        // forward slashes so toClassName needs to handle only one separator.
                        paths.map(p -> root.relativize(p).toString())
                             .filter(n -> n.endsWith(".class"))
                             .forEach(n -> names.add(toClassName(n.replace(File.separatorChar, '/'))));
                    }
                } else if (file.isFile() && file.getName().endsWith(".jar")
                        && !file.getName().startsWith("android-all")) {
                    // Zip entry names always use '/', whatever the platform, so no separator
                    // replacement is needed here.
                    try (ZipFile jar = new ZipFile(file)) {
                        for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.endsWith(".class")) {
                                names.add(toClassName(n));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // The scan aborts and classNames stays null, so the next getClassNameList call
                // tries the whole scan again.
                throw new UncheckedIOException(e);
            }
        }
        return names.toArray(new String[0]);
    }

    private static String toClassName(String path) {
        // For example, "com/allenex/host/A$B.class" loses its 6-character suffix and becomes
        // "com.allenex.host.A$B", so nested classes keep their '$' binary form.
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
