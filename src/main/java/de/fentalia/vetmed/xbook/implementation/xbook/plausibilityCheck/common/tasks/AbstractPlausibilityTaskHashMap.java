package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks;

import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows.AbstractPlausibilityRowFailedEntry;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A check whose findings are grouped: every offending value maps to the keys of the entries that
 * hold it, and each value gets its own failed row.
 *
 * @param <C> the controller type
 * @param <T> the type of the offending values
 */
public abstract class AbstractPlausibilityTaskHashMap<C extends AbstractController, T> extends AbstractPlausibilityTask {

    /** Filled by {@link #taskCheck()}: offending value to the keys of the concerned entries. */
    public final HashMap<T, ArrayList<Key>> concernedEntries = new HashMap<>();

    /**
     * The map starts empty for each task object and nothing here clears it. Offending values are
     * map keys, so equal values must share equals and hashCode to be grouped.
     */
    protected AbstractPlausibilityTaskHashMap(final String taskName, final String errorMessage) {
        super(taskName, errorMessage);
    }

    /**
     * Creates the failed row for one offending value.
     */
    public abstract AbstractPlausibilityRowFailedEntry<C, T, Key> getFailedRow(C controller, String taskName, String errorMessage,
            T concernedValue, ArrayList<Key> concernedKeys) throws NotLoggedInException;
}
