package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks;

import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows.AbstractPlausibilityRowFailedEntry;

/**
 * A check on one entry that builds its own failed row from what {@link #taskCheck()} found.
 *
 * @param <C> the controller type
 */
public abstract class AbstractPlausibilityActivityEntry<C extends AbstractController> extends AbstractPlausibilityTask {

    /**
     * This task keeps no collection of findings. The subclass holds whatever taskCheck found for
     * getFailedRow to use.
     */
    protected AbstractPlausibilityActivityEntry(final String taskName, final String errorMessage) {
        super(taskName, errorMessage);
    }

    /**
     * Creates the failed row for the entry this check found wrong.
     */
    public abstract AbstractPlausibilityRowFailedEntry<C, ?, ?> getFailedRow(C controller, String taskName, String errorMessage)
            throws NotLoggedInException;
}
