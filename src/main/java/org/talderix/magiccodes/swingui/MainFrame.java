/*
 * Builds a Swing window that transforms text with a selectable plugin. Showing the frame runs
 * initialize, which lays out the grid, attaches the plugin combo listener, then fills the combo
 * with plugin instances found by PluginDiscoverer. Calculate sends the command "go" to Actions,
 * which calls doIt. doIt passes the selected plugin, the three format choices and the input and
 * key text to a new Processor, then shows the result or the error in the read-only output pane.
 * Closing the window ends the process through dispose.
 */
package org.talderix.magiccodes.swingui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.talderix.magiccodes.logic.FormatException;
import org.talderix.magiccodes.logic.PluginDiscoverer;
import org.talderix.magiccodes.logic.Processor;
import org.talderix.magiccodes.plugins.Plugin;

public class MainFrame extends JFrame {
  /**
   * Guards only the layout, so a repeated initialize does not add the components twice; events and
   * plugins are set up again on each call.
   */
  private boolean initialized = false;
  private Actions actions = new Actions();
  private JTextArea inputText = new JTextArea();
  private JEditorPane outputText = new JEditorPane();
  private JTextField keyText = new JTextField();
  private JTextField pluginDescriptionText = new JTextField(); // styled to look like a label
  /**
   * Kept as a field so the selection can be read from the model; every entry is a PluginItem,
   * which the casts below rely on.
   */
  private DefaultComboBoxModel pluginComboModel = new DefaultComboBoxModel();
  /**
   * Entry order matters: doIt sends the selected index plus one as the type, so binary is 1, hex 2
   * and ASCII 3, and the key and output combos follow the same scheme.
   */
  private JComboBox inputCombo = new JComboBox(new String[] {"input is binary", "input is hex", "input is ASCII"});
  private JComboBox keyCombo = new JComboBox(new String[] {"key is binary", "key is hex", "key is ASCII"});
  private JComboBox outputCombo = new JComboBox(new String[] {"output to binary", "output to hex", "output to ASCII", "output to printable ASCII"});
  private JComboBox pluginCombo = new JComboBox(pluginComboModel);

  public void initialize() {
    // Set up GUI elements and events
    initializeGui();
    // The listener goes on before plugins load: adding the first element to an empty
    // DefaultComboBoxModel selects it, which fires the listener and fills in the key state and
    // description.
    initializeEvents();
    
    // Load up the plugin list
    initializePlugins();
    
    // Hook up main frame stuff
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Magic Codes");
    setIconImage(new ImageIcon(MainFrame.class.getResource("/org/talderix/magiccodes/icon64.gif")).getImage());

    // Set other various default values
    inputCombo.setSelectedIndex(2);
    outputCombo.setSelectedIndex(3);
    keyCombo.setSelectedIndex(2);
  }  

  private void initializePlugins() {
    // Load plugins
    PluginDiscoverer discoverer = new PluginDiscoverer();
    String[] plugins = discoverer.findMatchingPlugins(Plugin.class);
    // Sorted by fully qualified class name, so combo order follows package and class names rather
    // than display names.
    Arrays.sort(plugins);
    for (int i=0; i<plugins.length; i++) {
      // The base type matches its own search and cannot be instantiated, so it is dropped by name.
      if (plugins[i].equals("org.talderix.magiccodes.plugins.Plugin")) continue; // skip it
      Plugin item = null;
      try {
        // Each plugin needs a public no-argument constructor; a class that fails to load or
        // construct is reported on standard output and left out of the combo.
        item = (Plugin) Class.forName(plugins[i]).newInstance();
      } catch (Exception e) {
        System.out.println("Unable to load " + plugins[i] + ": " + e.toString());
      }
      if (item != null) pluginComboModel.addElement(new PluginItem(item));
    }
  }  

  private void initializeGui() {
    if (initialized) return;
    initialized = true;
    setSize(500, 400);
    // center on screen
    Dimension windowSize = getSize();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Offsets half the window from half the screen, e.g. a 1920x1080 screen gives (960-250,
    // 540-200) = (710, 340).
    setLocation((screenSize.width/2) - (windowSize.width/2), (screenSize.height/2) - (windowSize.height/2));

    // Set up layout manager
    Container content = getContentPane();
    content.setLayout(new BorderLayout());
    JPanel pane = new JPanel();
    pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    content.add(pane, "Center");
    pane.setLayout(new GridBagLayout());
    // One constraints object is reused row by row, so each field changed for one component must be
    // reset for the next; rows use three columns of label, field and an optional third control.
    GridBagConstraints constraints = new GridBagConstraints();
    constraints.gridy = 0;
    constraints.gridx = 0;
    constraints.gridheight = 1;
    constraints.gridwidth = 1;
    constraints.weighty = 0;
    constraints.weightx = 0;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.NONE;
    constraints.insets = new Insets(3, 3, 3, 3);

    // Static and text fields for entering info
    pane.add(new JLabel("Input:"), constraints);
    constraints.gridx++;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    pane.add(inputCombo, constraints);
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.gridwidth = 3;
    constraints.weightx = 3;
    // The two text areas are the only components with non-zero weighty, so extra height is split
    // between them while the control rows keep their natural height.
    constraints.weighty = 2;
    constraints.fill = GridBagConstraints.BOTH;
    pane.add(new JScrollPane(inputText), constraints);
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.gridwidth = 1;
    constraints.weighty = 0;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    pane.add(new JLabel("Key:"), constraints);
    constraints.gridx++;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    pane.add(keyText, constraints);
    constraints.gridx++;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    pane.add(keyCombo, constraints);
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.gridwidth = 1;
    constraints.weighty = 0;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    pane.add(new JLabel("Plugin:"), constraints);
    constraints.gridx++;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    pane.add(pluginCombo, constraints);
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.gridwidth = 3;
    constraints.weighty = 0;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    pluginDescriptionText.setBorder(BorderFactory.createEmptyBorder());
    pluginDescriptionText.setBackground(pane.getBackground());
    pluginDescriptionText.setOpaque(false);
    pane.add(pluginDescriptionText, constraints);
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.gridwidth = 1;
    constraints.weighty = 0;
    constraints.weightx = 0;
    constraints.fill = GridBagConstraints.NONE;
    pane.add(new JLabel("Output:"), constraints);
    constraints.gridx++;
    constraints.fill = GridBagConstraints.HORIZONTAL;
    pane.add(outputCombo, constraints);
    constraints.gridx++;
    constraints.fill = GridBagConstraints.NONE;
    constraints.anchor = GridBagConstraints.EAST;
    JButton button = new JButton("Calculate");
    button.addActionListener(actions);
    // Actions matches on this exact string; changing one without the other leaves Calculate doing
    // nothing.
    button.setActionCommand("go");
    pane.add(button, constraints);
    constraints.gridx = 0;
    constraints.gridy++;
    constraints.gridwidth = 3;
    constraints.weightx = 3;
    constraints.weighty = 2;
    constraints.anchor = GridBagConstraints.WEST;
    constraints.fill = GridBagConstraints.BOTH;
    pane.add(new JScrollPane(outputText), constraints);
    outputText.setEditable(false);
  }

  private void initializeEvents() {
    // Fires for both the deselected and the newly selected item; each handler reads the model's
    // current selection, so both events set the same values.
    pluginCombo.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        updateKeyFieldState();
        updatePluginDescription();
      }
    });
  }

  private void updateKeyFieldState() {
    // Expects a selected PluginItem; a plugin that takes no key disables both the key text and its
    // format combo.
    boolean enabled = ((PluginItem) pluginComboModel.getSelectedItem()).getPlugin().usesKey();
    keyText.setEnabled(enabled);
    keyCombo.setEnabled(enabled);
  }
  
  private void updatePluginDescription() {
    String description = ((PluginItem) pluginComboModel.getSelectedItem()).getPlugin().getDescription();
    pluginDescriptionText.setText(description);
  }

  private void doIt() {
    Processor processor = new Processor();

    Plugin plugin = ((PluginItem) pluginComboModel.getSelectedItem()).getPlugin();
    // Runs before the output type is read below, so an informational plugin's result goes through
    // the HTML branch in this same run.
    if (plugin.isInformational()) {
      // Auto-select html output as it might be in html
      outputCombo.setSelectedIndex(3);
    }
    processor.addPlugin(plugin);

    // Feed in requested type info
    processor.setInputType(inputCombo.getSelectedIndex() + 1);
    // Combo index plus one gives the type code, e.g. "output to hex" at index 1 becomes 2.
    processor.setOutputType(outputCombo.getSelectedIndex() + 1);
    processor.setKeyType(keyCombo.getSelectedIndex() + 1);

    try {
      System.out.println("Calculating...");
      String result = processor.doAction(inputText.getText(), keyText.getText());
      outputText.setText(""); // clear before switching content type
      // Index 3 is the fourth entry, "output to printable ASCII"; as type PRINTABLE_ASCII it is shown
      // as HTML so informational results can render markup.
      if ((outputCombo.getSelectedIndex() + 1) == Processor.PRINTABLE_ASCII)
        outputText.setContentType("text/html");
      else outputText.setContentType("text/plain");
      outputText.setText(result);
      System.out.println("Done");
    } catch (FormatException e) {
      System.out.println("Error");
      // Switching the content type replaces the document, so it comes before the text.
      outputText.setContentType("text/plain");
      outputText.setText(">>> MagicCodes found an error with your input format:\n\n" + e.toString());
    } catch (Throwable t) {
      t.printStackTrace();
      outputText.setContentType("text/plain");
      outputText.setText(">>> Problem running plugin:\n\n" + t.toString());
    }
    // Scroll to top
    outputText.setCaretPosition(0);
  }

  public class Actions implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      String command = e.getActionCommand();
      // A null command becomes empty so the comparison cannot throw; anything but "go" is ignored.
      if (command == null) command = "";
      if (command.equals("go")) doIt();
    }
  }

  /**
   * Ends the whole process with status 0; with DISPOSE_ON_CLOSE, closing the window arrives here.
   */
  public void dispose() {
    System.exit(0);
  }

  /**
   * Runs initialize on every call, showing or hiding, before the frame's own visibility change.
   */
  public void setVisible(boolean visible) {
    // initialize before the frame is shown
    initialize();
    super.setVisible(visible);
  }
  
  /**
   * Where the application starts
   * @param args
   */
  public static void main(String[] args) {
    new MainFrame().setVisible(true);
  }

}
