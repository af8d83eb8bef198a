/*
 * Wraps a Plugin for the combo box, which displays toString, here the plugin's name.
 */
package org.talderix.magiccodes.swingui;

import org.talderix.magiccodes.plugins.Plugin;

public class PluginItem {
  private Plugin plugin = null;

  private PluginItem() { }

  public PluginItem(Plugin plugin) {
    this.plugin = plugin;
  }
  
  public String toString() {
    return plugin.getName();
  }

  public Plugin getPlugin() {
    return plugin;
  }

}
