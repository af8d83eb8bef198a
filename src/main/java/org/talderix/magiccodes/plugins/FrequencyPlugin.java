package org.talderix.magiccodes.plugins;

/**
 * Reports, as an HTML table, how often each byte value occurs in the input.
 */
public class FrequencyPlugin implements Plugin {

  public String getName() {
    return "Frequency Count";
  }

  public String getDescription() {
    return "Counts how often each byte value occurs in the input";
  }

  public boolean usesKey() {
    return false;
  }

  public boolean isInformational() {
    return true;
  }

  public byte[] doAction(byte[] input, byte[] key) {
    int[] counts = new int[256];
    // Masking gives negative bytes the slots 128..255.
    for (int i=0; i<input.length; i++) counts[input[i] & 0xff]++;
    // No line breaks, since printable output turns them into '.'
    StringBuffer html = new StringBuffer("<html><body><table><tr><th>Byte</th><th>Count</th></tr>");
    for (int i=0; i<counts.length; i++) {
      // Only values that occur get a row, in ascending order, as two hex digits, e.g. 10 as "0a".
      if (counts[i] > 0) html.append("<tr><td>" + Integer.toString(i + 256, 16).substring(1) + "</td><td>" + counts[i] + "</td></tr>");
    }
    html.append("</table></body></html>");
    return html.toString().getBytes();
  }

}
