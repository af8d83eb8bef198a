package org.talderix.magiccodes.plugins;

import org.talderix.magiccodes.logic.FormatException;

/**
 * A calculation picked from the combo box; implementations need a public no-argument constructor.
 */
public interface Plugin {

  /**
   * The name shown in the combo box.
   */
  public String getName();

  /**
   * The line shown under the combo box.
   */
  public String getDescription();

  /**
   * Whether the key field is used; when false the key passed to doAction is null.
   */
  public boolean usesKey();

  /**
   * Whether the plugin reports on its input as HTML instead of transforming it.
   */
  public boolean isInformational();

  /**
   * Runs the plugin on the input bytes and returns its result.
   */
  public byte[] doAction(byte[] input, byte[] key) throws FormatException;

}
