package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.rows;

import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.AbstractPlausibilityCheckPanel;

import java.util.ArrayList;

/**
 * A failed row that stands for one offending value (for example a duplicated entry) and the keys
 * of the entries that hold it. The row content is built at the end of the constructor.
 *
 * @param <C> the controller type
 * @param <T> the type of the offending value
 * @param <K> the type of the entry keys
 */
public abstract class AbstractPlausibilityRowFailedEntry<C extends AbstractController, T, K> extends AbstractPlausibilityRowFailed<C> {

    /** The value the check found wrong, e.g. the value shared by duplicated entries. */
    protected final T duplicatedEntry;

    /** The keys of the entries concerned; each gets a link in the row. */
    protected final ArrayList<K> concernedKeys;

    public AbstractPlausibilityRowFailedEntry(final C controller, final AbstractPlausibilityCheckPanel plausiCheck, final String taskName,
            final String errorMessage, final T duplicatedEntry, final ArrayList<K> concernedKeys) {
        super(controller, plausiCheck, taskName, errorMessage);
        // The fields are assigned before createContent, so the content it builds can see them.
        // Before this point both are still null.
        this.duplicatedEntry = duplicatedEntry;
        this.concernedKeys = concernedKeys;
        createContent();
    }

    /**
     * Shows the offending value as text; no line is shown when there is none.
     */
    @Override
    protected String getConcernedValueRepresentation() {
        // String.valueOf(null) would give the text "null". Null is passed on instead, so that no
        // value line is shown.
        return duplicatedEntry == null ? null : String.valueOf(duplicatedEntry);
    }
}
