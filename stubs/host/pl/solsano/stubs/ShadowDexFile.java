// Stand-in for the device's dex listing, which Robolectric (the app's host here) lacks.
package pl.solsano.stubs;

import dalvik.system.DexFile;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Sugar ORM 1.3 finds its domain classes by listing the app's dex file
 * (new DexFile(applicationInfo.sourceDir).entries()). Under Robolectric the native dex calls
 * return null, so this lists the classes in the class-path folders instead. Sugar itself filters
 * the names by DOMAIN_PACKAGE_NAME.
 */
@Implements(DexFile.class)
public class ShadowDexFile {
    private static volatile List<String> classNames;

    @Implementation
    protected Enumeration<String> entries() {
        return Collections.enumeration(classNames());
    }

    private static List<String> classNames() {
        List<String> names = classNames;
        if (names == null) {
            Set<String> found = new LinkedHashSet<>();
            for (String prop : new String[] {"surefire.test.class.path", "java.class.path"}) {
                String cp = System.getProperty(prop);
                if (cp == null) continue;
                for (String entry : cp.split(File.pathSeparator)) {
                    Path root = new File(entry).toPath();
                    if (!Files.isDirectory(root)) continue;
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(f -> f.toString().endsWith(".class"))
                             .map(f -> root.relativize(f).toString())
                             .map(s -> s.substring(0, s.length() - ".class".length())
                                        .replace(File.separatorChar, '.'))
                             .forEach(found::add);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            names = classNames = new ArrayList<>(found);
        }
        return names;
    }
}
