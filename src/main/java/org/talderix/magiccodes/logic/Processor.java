/*
 * Converts input and key text to bytes under a chosen type, runs the bytes through each added
 * plugin in turn, and renders the final bytes as text under the output type. addPlugin and the
 * type setters only store values in fields. doAction reads those fields on every run, so settings
 * must be made before it is called.
 */
package org.talderix.magiccodes.logic;

import java.util.ArrayList;

import org.talderix.magiccodes.plugins.Plugin;

/**
 * Turns text into bytes, runs the plugins on them in the order added, and turns the result into text.
 */
public class Processor {
  public static final int BINARY = 1;
  public static final int HEX = 2;
  public static final int ASCII = 3;
  public static final int PRINTABLE_ASCII = 4; // output only

  private ArrayList plugins = new ArrayList();
  /**
   * Defaults are ASCII for input and key, and printable ASCII for output.
   */
  private int inputType = ASCII;
  private int keyType = ASCII;
  private int outputType = PRINTABLE_ASCII;

  public void addPlugin(Plugin plugin) {
    plugins.add(plugin);
  }

  public void setInputType(int inputType) {
    this.inputType = inputType;
  }

  public void setKeyType(int keyType) {
    this.keyType = keyType;
  }

  public void setOutputType(int outputType) {
    this.outputType = outputType;
  }

  public String doAction(String input, String key) throws FormatException {
    // Input errors are raised before any plugin runs.
    byte[] data = toBytes(input, inputType, "input");
    for (int i=0; i<plugins.size(); i++) {
      // The key is parsed again for each plugin that uses it, so a bad key fails only when such a
      // plugin is present.
      Plugin plugin = (Plugin) plugins.get(i);
      // The key text is only read for plugins that use it
      data = plugin.doAction(data, plugin.usesKey() ? toBytes(key, keyType, "key") : null);
    }
    return toText(data);
  }

  private byte[] toBytes(String text, int type, String where) throws FormatException {
    if (type == ASCII) {
      byte[] bytes = new byte[text.length()];
      // The cast keeps the low 8 bits of each char, so 'A' gives 65 and a char above 255 loses its
      // high bits.
      for (int i=0; i<bytes.length; i++) bytes[i] = (byte) text.charAt(i);
      return bytes;
    }
    String name = (type == BINARY) ? "binary" : "hex";
    String valid = (type == BINARY) ? "01" : "0123456789abcdefABCDEF";
    int radix = (type == BINARY) ? 2 : 16;
    int perByte = (type == BINARY) ? 8 : 2;
    StringBuffer digits = new StringBuffer();
    for (int i=0; i<text.length(); i++) {
      char c = text.charAt(i);
      // Whitespace, newlines included, is skipped, so "23 00\n15" reads as "230015".
      if (Character.isWhitespace(c)) continue;
      if (valid.indexOf(c) < 0) throw new FormatException("The " + where + " has '" + c + "', which is not a " + name + " digit");
      digits.append(c);
    }
    if (digits.length() % perByte != 0)
      throw new FormatException("The " + where + " has " + digits.length() + " " + name + " digits, which is not a multiple of " + perByte);
    byte[] bytes = new byte[digits.length() / perByte];
    // Each group of perByte digits parses to a value from 0 to 255. The cast wraps values over 127
    // to negative bytes, so "ff" gives -1.
    for (int i=0; i<bytes.length; i++) bytes[i] = (byte) Integer.parseInt(digits.substring(i * perByte, (i + 1) * perByte), radix);
    return bytes;
  }

  private String toText(byte[] bytes) {
    StringBuffer text = new StringBuffer();
    for (int i=0; i<bytes.length; i++) {
      // The mask undoes sign extension so b is in 0..255, e.g. -1 becomes 255.
      int b = bytes[i] & 0xff;
      if (outputType == BINARY || outputType == HEX) {
        if (i > 0) text.append(' ');
        // 256 adds a leading 1 that is cut off, keeping the zeros before the digits
        text.append(Integer.toString(b + 256, (outputType == BINARY) ? 2 : 16).substring(1));
      } else if (outputType == PRINTABLE_ASCII && (b < 32 || b > 126)) {
        // Printable covers 32 to 126, and every other byte shows as a dot.
        text.append('.');
      } else {
        // ASCII output casts every byte straight to a char, control bytes included.
        text.append((char) b);
      }
    }
    return text.toString();
  }

}
