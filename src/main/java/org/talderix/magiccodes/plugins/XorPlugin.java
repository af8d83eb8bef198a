/*
 * XORs each input byte with the key byte at the same index modulo the key length. A key shorter
 * than the input therefore repeats, and the output always has the input's length.
 */
package org.talderix.magiccodes.plugins;

import org.talderix.magiccodes.logic.FormatException;

/**
 * XORs the input with the key, repeating the key as needed.
 */
public class XorPlugin implements Plugin {

  public String getName() {
    return "XOR";
  }

  public String getDescription() {
    return "XORs the input with the key, repeating the key as needed";
  }

  public boolean usesKey() {
    return true;
  }

  public boolean isInformational() {
    return false;
  }

  public byte[] doAction(byte[] input, byte[] key) throws FormatException {
    // An empty key would make the modulo below divide by zero.
    if (key.length == 0) throw new FormatException("The key is empty");
    byte[] output = new byte[input.length];
    // For example, 'H' 0x48 xor 'k' 0x6b gives 0x23.
    for (int i=0; i<input.length; i++) output[i] = (byte) (input[i] ^ key[i % key.length]);
    return output;
  }

}
