package hgb.gui.config;

import hgb.gui.HGBaseItem;
import hgb.lib.HGBaseConfig;
import hgb.lib.HGBaseTools;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Selection elements are managed as a group.
 * Only one element can be selected.
 */
public class HGBaseConfigRadioGroup extends ButtonGroup implements HGBaseConfigItem {
  private static final long serialVersionUID = 424781082L;

  // Option name
  private String menuOption;

  /**
   * Constructor
   * @param option Option name
   * @param radioButtonList List of buttons
   */
  public HGBaseConfigRadioGroup(String option, AbstractButton[] radioButtonList) {
    menuOption = option;
    if (radioButtonList != null) {
      for (int i = 0; i < radioButtonList.length; i++) {
        add(radioButtonList[i]);

        // The first button is preselected so the group always has a selection, even when no stored
        // value matches.
        if (i == 0) {
          // Select first entry as default
          radioButtonList[i].setSelected(true);
        }
      }
    }

    // Runs after all buttons are added, so a stored value can override the default first
    // selection.
    setValue(HGBaseConfig.get(getOption()));
  }

  /**
   * Return option name of field.
   * This name is used to identify and for checks.
   * @return Option name
   */
  public String getOption() {
    return menuOption;
  }

  /**
   * Return selection state of group.
   * If items have id, the value is the id of the selected item
   * else entries are returned as number. (begin with 0)
   * @see hgb.gui.config.HGBaseConfigItem#getValue()
   */
  public String getValue() {
    Enumeration<AbstractButton> e = getElements();
    int i = 0;
    while (e.hasMoreElements()) {
      Object o = e.nextElement();
      if (o instanceof AbstractButton) {
        AbstractButton m = (AbstractButton) o;
        if (m.isSelected()) {
          if (o instanceof HGBaseItem) {
            // A selected item with an id is saved by id, so setValue must find it again by id
            // rather than by position.
            return ((HGBaseItem) o).getId();
          }
          return String.valueOf(i);
        }
        i++;
      }
    }
    // Only reached when the group is empty or has no selection.
    return "";
  }

  /**
   * Select entry by id and number.
   * @param value Entry id or number to select
   * @see hgb.gui.config.HGBaseConfigItem#setValue(String)
   */
  public void setValue(String value) {
    boolean isSet = false;

    Enumeration<AbstractButton> e = getElements();
    int i = 0;
    // HGBaseTools.toInt is expected to return the marker checked below when the value is not a
    // number.
    int v = HGBaseTools.toInt(value);
    while (e.hasMoreElements() && !isSet && value != null) {
      Object o = e.nextElement();
      if (o instanceof AbstractButton) {
        AbstractButton m = (AbstractButton) o;
        // A numeric value selects by position, counting from 0; any other value is matched against
        // item ids.
        if (v != HGBaseTools.NO_VALUE) {
          // Compare item number
          if (i == v) {
            isSet = true;
          }
        }
        else {
          // Compare item id
          if (o instanceof HGBaseItem) {
            if (value.equals(((HGBaseItem) o).getId())) {
              isSet = true;
            }
          }
        }
        if (isSet) {
          m.setSelected(true);
        }
        // The counter only advances for AbstractButton elements, matching the numbering in
        // getValue.
        i++;
      }
    }
  }

  /**
   * @see hgb.gui.config.HGBaseConfigItem#saveOption()
   */
  public void saveOption() {
    // getSelection() is null when nothing is selected, so this relies on the constructor
    // preselecting the first button.
    if (getSelection().isEnabled()) {
      HGBaseConfig.set(getOption(), getValue());
    }
  }
}
