/*
 * Base Swing row for one plausibility result. It lays out a white card with a status icon and the
 * bold task name on the left and a detail panel in the centre, with a small margin around the
 * card. The colour, icon, detail component and value text come from abstract methods. A subclass
 * calls createContent once its own fields are set; AbstractPlausibilityRowFailedList does this at
 * the end of its constructor.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows;

import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.AbstractPlausibilityCheckPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A row is displayed in the plausibility check. It mainly consists of title column and a content panel. The title column shows a status icon and
 * the name of the task. The content panel handles the details.
 */
public abstract class AbstractPlausibilityRow<C extends AbstractController> extends JPanel {

  private static final Logger        logger = LoggerFactory.getLogger(AbstractPlausibilityRow.class);

  /**
   * Kept so that subclasses can use it, for example in their link actions.
   */
  protected C                        controller;

  protected final String             taskName;
  protected final String             errorMessage;

  /**
   * The panel that shows this row, available to subclasses.
   */
  protected AbstractPlausibilityCheckPanel plausiCheck;

  public AbstractPlausibilityRow(final C controller, final AbstractPlausibilityCheckPanel plausiCheck, final String taskName, final String errorMessage) {
    super(new StackLayout());

    this.controller = controller;
    this.taskName = taskName;
    this.errorMessage = errorMessage;
    this.plausiCheck = plausiCheck;
  }

  /**
   * Builds the whole card and adds it to this row. It calls getDetailDisplay, so every field that
   * the subclass reads there must already be set when this runs.
   */
  protected void createContent() {
    final JPanel wrapper = new JPanel(new BorderLayout());
    wrapper.setBackground(Colors.CONTENT_BACKGROUND);

    // =================================================================================
    // LEFT-SIDED COLUMN
    // =================================================================================

    final JPanel westWrapper = new JPanel(new BorderLayout());
    westWrapper.setBackground(Colors.CONTENT_BACKGROUND);

    // Status icon.
    westWrapper.add(BorderLayout.WEST, ComponentHelper.wrapComponent(new JLabel(getIcon()), Color.WHITE, 0, 0, 0, 20));

    // Name of the task.
    final JLabel compTaskName = new JLabel("<html><b>" + taskName + "</b></html>");
    compTaskName.setForeground(getTaskNameColor());
    compTaskName.setBackground(Color.WHITE);
    compTaskName.setOpaque(true);
    // The fixed size gives every row's name column the same width, so the detail panels of
    // different rows line up.
    compTaskName.setPreferredSize(new Dimension(220, 40));
    westWrapper.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(compTaskName, Color.WHITE, 0, 0, 0, 20));

    // Add both to main wrapper.

    wrapper.add(BorderLayout.WEST, westWrapper);

    // =================================================================================
    // CENTER-PANEL
    // =================================================================================

    final JComponent compDetails = getDetailDisplay();

    // The details fill the centre of the BorderLayout, so they take whatever width the name column
    // leaves over.
    wrapper.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(compDetails, Color.WHITE, 4, 0, 4, 20));

    // Generate a border.
    ComponentHelper.colorAllChildren(wrapper, Color.WHITE, true);

    add(ComponentHelper.wrapComponent(wrapper, 4, 10, 4, 10));
  }

  protected abstract Color getTaskNameColor();

  protected abstract ImageIcon getIcon();

  protected abstract JComponent getDetailDisplay();

  /**
   * Text for the offending values. AbstractPlausibilityRowFailedEntrySingle shows it as an extra
   * line and leaves it out when this returns null.
   */
  protected abstract String getConcernedValueRepresentation();
}
