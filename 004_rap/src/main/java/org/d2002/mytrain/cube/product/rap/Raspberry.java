/*
 * Keeps a key-value configuration file at a fixed path, loaded once into a static Properties that
 * all callers share and written back by saveProperties only when the file already exists. It also
 * reads a build version from a bundle resource. updateConfiguration joins the bundle's OSGi
 * version with that build version and stores the result under mycube.war.version. Errors are
 * printed, never thrown, so callers receive fallback values instead.
 */
package org.d2002.mytrain.cube.product.rap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import org.osgi.framework.BundleContext;

public class Raspberry {
  static public final String PROP_MYCUBE_WAR_VERSION = "mycube.war.version";
  // ==========================================================================
  static public final File propertiesFile = new File("/boot/mycube/conf/mycube.properties");
  static public final File catalinaFile = new File("/boot/mycube/logs/catalina.out");
  static public final File sprogFile = new File("/boot/mycube/logs/sprog.out");
  // ==========================================================================
  static private Properties properties = null;
  // ==========================================================================
  static public String getBuildVersion() {
    try {
      // Load bundle.properties
      final URL url = Raspberry.class.getResource("/OSGI-INF/l10n/bundle.properties");
      final Properties props = new Properties();
      try (InputStream in = url.openStream()) {
        props.load(in);
      }
      // Yields "?" when the resource loads but lacks the key.
      return props.getProperty("mycube.war.buildVersion", "?");
    } 
    catch (Exception e) {
      // Any failure, such as the resource not being found, turns into this marker text, which then
      // flows into the stored version.
      return "<Exception " + e.getMessage() + ">";
    }
  }
  // ==========================================================================
  static public void updateConfiguration(BundleContext context) {
    try {
      final String warVersion = context.getBundle().getVersion() + "." + getBuildVersion();
      System.err.println("WAR  Version = " + warVersion);
      // Without the file on disk the value stays only in the in-memory set, because saveProperties
      // skips writing.
      Raspberry.getProperties().setProperty(PROP_MYCUBE_WAR_VERSION, warVersion);
      Raspberry.saveProperties();
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  // ==========================================================================
  static public void saveProperties() {
    try {
      // Properties only on raspberry
      if (propertiesFile.exists()) {

        // Store *.properties
        try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
          // Rewrites the whole file from the cached set, including every key loaded earlier. The
          // empty comment still produces a "#" line ahead of the timestamp line.
          Raspberry.getProperties().store(out, "");
        }

      }
    } 
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  // ==========================================================================
  static public Properties getProperties() {
    if (properties == null) {
      // The field is assigned before loading, so a failed load stays cached as an empty or partial
      // set and is never retried.
      properties = new Properties();
      try {
        // Properties only on raspberry
        if (propertiesFile.exists()) {
          
          // Load *.properties
          try (FileInputStream in = new FileInputStream(propertiesFile)) {
            properties.load(in);
          }
          
        }
        else {
          // Printed only on the first call, since later calls return the cached set.
          System.err.println("Not running on RASPBERRY");
        }
      } 
      catch (Exception e) {
        e.printStackTrace();
      }
    }
    return properties;
  }
  // ==========================================================================
}
