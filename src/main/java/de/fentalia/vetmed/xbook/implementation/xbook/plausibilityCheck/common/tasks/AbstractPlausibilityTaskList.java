package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks;

import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows.AbstractPlausibilityRowFailedList;

import java.util.ArrayList;

/**
 * A check whose findings are one list of concerned items, shown together in a single failed row.
 *
 * @param <C> the controller type
 * @param <T> the type of the concerned items
 */
public abstract class AbstractPlausibilityTaskList<C extends AbstractController, T> extends AbstractPlausibilityTask {

    /** Filled by {@link #taskCheck()}: the items the check found wrong. */
    public final ArrayList<T> concernedEntries = new ArrayList<>();

    /**
     * The list starts empty for each task object and nothing here clears it. Items are not
     * grouped, so an item added twice appears twice in the row.
     */
    protected AbstractPlausibilityTaskList(final String taskName, final String errorMessage) {
        super(taskName, errorMessage);
    }

    /**
     * Creates the single failed row for all concerned items.
     */
    public abstract AbstractPlausibilityRowFailedList<C, T> getFailedRow(C controller, String taskName, String errorMessage,
            ArrayList<T> concernedEntries) throws NotLoggedInException;
}
