package start;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import org.robolectric.nativeruntime.DefaultNativeRuntimeLoader;

/**
 * Robolectric's native runtime (NATIVE graphics: the start) with its fonts, ICU data and hyphenation data taken from
 * Robolectric's own jars. The runtime finds them as the class path's first "fonts/" (and "icu/", "hyphen-data/"); the
 * app has a package named {@code fonts}, so target/classes/fonts/ (its classes) came first, the runtime copied those
 * as the system fonts, found no fonts.xml, and Typeface's default family stayed null (NullPointerException in
 * Typeface.setSystemFontMap before the start's body). While the runtime loads, these names resolve to a jar's copy
 * first. Registered in META-INF/services; Robolectric's loader has the lowest priority, so this one is used.
 */
public class NativeAssetsLoader extends DefaultNativeRuntimeLoader {
  private static final String[] ASSET_DIRS = {"fonts/", "icu/", "hyphen-data/"};

  @Override
  public synchronized void ensureLoaded() {
    Thread thread = Thread.currentThread();
    ClassLoader context = thread.getContextClassLoader();
    ClassLoader parent = context != null ? context : NativeAssetsLoader.class.getClassLoader();
    thread.setContextClassLoader(new ClassLoader(parent) {
      @Override
      public URL getResource(String name) {
        for (String dir : ASSET_DIRS) {
          if (name.startsWith(dir)) {
            try {
              for (URL url : Collections.list(parent.getResources(name))) {
                if ("jar".equals(url.getProtocol())) return url;
              }
            } catch (IOException e) {
              throw new UncheckedIOException(e);
            }
          }
        }
        return parent.getResource(name);
      }
    });
    try {
      super.ensureLoaded();
    } finally {
      thread.setContextClassLoader(context);
    }
  }
}
