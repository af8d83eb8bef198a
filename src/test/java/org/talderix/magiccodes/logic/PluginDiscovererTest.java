/*
 * Checks that discovery over the test class path returns exactly two plugin classes plus the
 * Plugin interface itself, which matches because a type is assignable from itself.
 */
package org.talderix.magiccodes.logic;

import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import org.junit.Test;
import org.talderix.magiccodes.plugins.Plugin;

public class PluginDiscovererTest {

  @Test
  public void findsThePluginsAndNothingElse() {
    String[] found = new PluginDiscoverer().findMatchingPlugins(Plugin.class);
    // Sorted because class path and directory order are not fixed.
    Arrays.sort(found);
    assertArrayEquals(new String[] {"org.talderix.magiccodes.plugins.FrequencyPlugin",
        "org.talderix.magiccodes.plugins.Plugin", "org.talderix.magiccodes.plugins.XorPlugin"}, found);
  }

}
