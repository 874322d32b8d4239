/*
 * Failure row that reports all entries concerned by a list task in a single row. The constructor
 * stores the concerned keys before calling createContent, so getDetailDisplay in subclasses can
 * already read them. Subclasses still supply the detail display and the value representation.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows;

import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.AbstractPlausibilityCheckPanel;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPlausibilityRowFailedList<C extends AbstractController, T> extends AbstractPlausibilityRowFailed<C> {

  private static final Logger logger = LoggerFactory.getLogger(AbstractPlausibilityRowFailedList.class);

  protected final List<T>     concernedKeys;

  public AbstractPlausibilityRowFailedList(final C controller, final AbstractPlausibilityCheckPanel plausiCheck, final String taskName, final String errorMessage,
      final List<T> concernedKeys) {
    super(controller, plausiCheck, taskName, errorMessage);

    this.concernedKeys = concernedKeys;

    // The last step of the constructor, so the row is fully built when the constructor returns.
    createContent();
  }

}
