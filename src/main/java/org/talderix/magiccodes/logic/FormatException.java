package org.talderix.magiccodes.logic;

/**
 * Thrown when input or key text does not match its type, or a plugin cannot use what it is given.
 */
public class FormatException extends Exception {

  /**
   * Tests match parts of this message, so keep its wording stable.
   */
  public FormatException(String message) {
    super(message);
  }

}
