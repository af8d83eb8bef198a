/*
 * Drives a MainFrame through its private fields and its Calculate button. It checks an XOR result,
 * the display of a format error and the key field turning off. Fields are read by reflection, and
 * the button is found by walking the component tree.
 */
package org.talderix.magiccodes.swingui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.Test;

public class MainFrameTest {
  private MainFrame frame = new MainFrame();

  private Object field(String name) throws Exception {
    Field field = MainFrame.class.getDeclaredField(name);
    // Needed because the fields are private.
    field.setAccessible(true);
    return field.get(frame);
  }

  private void clickCalculate(Container container) {
    Component[] children = container.getComponents();
    for (int i=0; i<children.length; i++) {
      // Recurses into nested containers, so the button is found however deep the layout places it.
      if (children[i] instanceof JButton && ((JButton) children[i]).getText().equals("Calculate")) ((JButton) children[i]).doClick();
      else if (children[i] instanceof Container) clickCalculate((Container) children[i]);
    }
  }

  @Test
  public void calculatesShowsErrorsAndDisablesKey() throws Exception {
    frame.initialize(); // never dispose(), which ends the JVM
    JComboBox plugins = (JComboBox) field("pluginCombo");
    JTextComponent input = (JTextComponent) field("inputText");
    JTextComponent key = (JTextComponent) field("keyText");
    JTextComponent output = (JTextComponent) field("outputText");
    plugins.setSelectedIndex(1);
    assertEquals("XOR", plugins.getSelectedItem().toString());
    input.setText("Hello");
    // XOR with a space (0x20) flips the case of letters, so "Hello" becomes "hELLO".
    key.setText(" ");
    clickCalculate(frame.getContentPane());
    assertTrue(output.getText(), output.getText().indexOf("hELLO") >= 0);

    ((JComboBox) field("inputCombo")).setSelectedIndex(1);
    // With index 1 of the input combo chosen, 'z' is not a valid digit, so the output shows the
    // exception text instead of a result.
    input.setText("zz");
    clickCalculate(frame.getContentPane());
    assertTrue(output.getText(), output.getText().indexOf("FormatException: The input has 'z'") >= 0);

    // The plugin at index 0 leaves the key field disabled.
    plugins.setSelectedIndex(0);
    assertFalse(key.isEnabled());
  }

}
