/*
 * Fixes the look shared by every failure row: a red task name and the error icon. Subclasses still
 * supply the detail display and the value representation.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.AbstractPlausibilityCheckPanel;

import java.awt.Color;

import javax.swing.ImageIcon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A row to display in a plausibility check. In this case, the row represents one failed check.
 */
public abstract class AbstractPlausibilityRowFailed<C extends AbstractController> extends AbstractPlausibilityRow<C> {

  private static final Logger logger = LoggerFactory.getLogger(AbstractPlausibilityRowFailed.class);

  public AbstractPlausibilityRowFailed(final C controller, final AbstractPlausibilityCheckPanel plausiCheck, final String taskName, final String errorMessage) {
    super(controller, plausiCheck, taskName, errorMessage);
  }

  @Override
  protected Color getTaskNameColor() {
    return Colors.HIGHLIGHT_RED;
  }

  @Override
  protected ImageIcon getIcon() {
    return Images.PLAUSIBILITY_CHECK_ERROR;
  }
}
