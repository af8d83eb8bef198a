/*
 * Lists the names of class-path classes that can be assigned to a given type. findMatchingPlugins
 * splits the class path, walks each directory recursively or opens each file as a jar, and passes
 * every entry name to check. check keeps the names whose loaded class fits. The type and the match
 * list are fields that these methods share, and the list is cleared at the start of each call.
 */
package org.talderix.magiccodes.logic;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

/**
 * Finds the classes on the class path, in folders and jar files, that match a type.
 */
public class PluginDiscoverer {
  private ArrayList matches = new ArrayList();
  private Class type = null;

  public String[] findMatchingPlugins(Class type) {
    this.type = type;
    matches.clear();
    // Each entry is a directory or a file; entries that are neither are skipped.
    String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
    for (int i=0; i<paths.length; i++) {
      File file = new File(paths[i]);
      if (file.isDirectory()) searchFolder(file, "");
      else if (file.isFile()) searchJar(file);
    }
    return (String[]) matches.toArray(new String[matches.size()]);
  }

  private void searchFolder(File folder, String prefix) {
    File[] files = folder.listFiles();
    if (files == null) return;
    for (int i=0; i<files.length; i++) {
      // The prefix turns the relative path into a dotted name, so org/x/Y.class becomes
      // "org.x.Y.class".
      String name = prefix + files[i].getName();
      if (files[i].isDirectory()) searchFolder(files[i], name + ".");
      else check(name);
    }
  }

  private void searchJar(File file) {
    try {
      JarFile jar = new JarFile(file);
      Enumeration entries = jar.entries();
      while (entries.hasMoreElements()) check(((ZipEntry) entries.nextElement()).getName().replace('/', '.'));
      jar.close();
    } catch (IOException e) {
      // not a jar, so nothing in it is searched
    }
  }

  private void check(String fileName) {
    if (!fileName.endsWith(".class")) return;
    // Strips the six characters of ".class", leaving "org.x.Y".
    String name = fileName.substring(0, fileName.length() - 6);
    try {
      // Passing false loads the class without running its static initializers. The type itself
      // also matches, since a class is assignable from itself.
      if (type.isAssignableFrom(Class.forName(name, false, PluginDiscoverer.class.getClassLoader()))) matches.add(name);
    } catch (Throwable t) {
      // classes that fail to load are passed over
    }
  }

}
