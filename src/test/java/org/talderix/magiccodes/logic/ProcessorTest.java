/*
 * Runs single-plugin processors with each text type for input, key and output. It checks the
 * results and the messages of format errors.
 */
package org.talderix.magiccodes.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.talderix.magiccodes.logic.Processor.*;

import org.junit.Test;
import org.talderix.magiccodes.plugins.FrequencyPlugin;
import org.talderix.magiccodes.plugins.Plugin;
import org.talderix.magiccodes.plugins.XorPlugin;

public class ProcessorTest {

  /**
   * A fresh processor per call keeps settings from carrying over between cases.
   */
  private String run(Plugin plugin, String input, int inputType, String key, int keyType, int outputType) throws FormatException {
    Processor processor = new Processor();
    processor.addPlugin(plugin);
    processor.setInputType(inputType);
    processor.setKeyType(keyType);
    processor.setOutputType(outputType);
    return processor.doAction(input, key);
  }

  @Test
  public void xorAcrossTypes() throws Exception {
    assertEquals("23 00 15 07 0a", run(new XorPlugin(), "Hello", ASCII, "key", ASCII, HEX));
    // Reverses the first case. The hex input mixes spaces, a newline and uppercase, and the binary
    // key spells the bytes of "key".
    assertEquals("Hello", run(new XorPlugin(), "23 00 15\n07 0A", HEX, "01101011 01100101 01111001", BINARY, ASCII));
    // 'H' xor 00 stays 0x48, while 'i' 0x69 xor 0x68 gives 0x01.
    assertEquals("01001000 00000001", run(new XorPlugin(), "Hi", ASCII, "00 68", HEX, BINARY));
  }

  @Test
  public void printableReplacesOtherBytes() throws Exception {
    // Key 00 leaves the bytes unchanged. Bytes 00, 1f, 7f and ff lie outside 32..126 and become
    // dots, while space and '~' stay.
    assertEquals(".. ~..", run(new XorPlugin(), "00 1f 20 7e 7f ff", HEX, "00", HEX, PRINTABLE_ASCII));
  }

  @Test
  public void formatErrors() {
    assertError("input has 'z', which is not a hex digit", "zz", HEX, "k", ASCII);
    // Three digits cannot be split into two-digit bytes.
    assertError("input has 3 hex digits", "abc", HEX, "k", ASCII);
    assertError("key has 4 binary digits", "a", ASCII, "0101", BINARY);
    // An empty ASCII key yields zero bytes, which XorPlugin rejects.
    assertError("key is empty", "a", ASCII, "", ASCII);
  }

  private void assertError(String expected, String input, int inputType, String key, int keyType) {
    try {
      run(new XorPlugin(), input, inputType, key, keyType, HEX);
      fail("no error for " + input + " / " + key);
    } catch (FormatException e) {
      // Matches only part of the message, so the rest of its wording can change.
      assertTrue(e.getMessage(), e.getMessage().indexOf(expected) >= 0);
    }
  }

  @Test
  public void frequencyCountsRowsAndIgnoresTheKey() throws Exception {
    // The key "not hex" would fail as hex, but FrequencyPlugin does not use the key, so it is
    // never parsed. Rows come out in byte order 65, 68, 6c, 6f for e, h, l, o.
    assertEquals("<html><body><table><tr><th>Byte</th><th>Count</th></tr><tr><td>65</td><td>1</td></tr>"
        + "<tr><td>68</td><td>1</td></tr><tr><td>6c</td><td>2</td></tr><tr><td>6f</td><td>1</td></tr></table></body></html>",
        run(new FrequencyPlugin(), "hello", ASCII, "not hex", HEX, PRINTABLE_ASCII));
  }

}
