package de.fentalia.vetmed.xbook.implementation.xbook.plausibilityCheck.common.tasks;

/**
 * One check of the plausibility check panel. The panel runs {@link #taskCheck()} on a worker
 * thread and shows a succeeded row when it returns true, otherwise the failed rows the subclass
 * type provides.
 */
public abstract class AbstractPlausibilityTask {

    /** The name shown in the row of this check. */
    public final String taskName;

    /** The message shown in a failed row of this check. */
    public final String errorMessage;

    protected AbstractPlausibilityTask(final String taskName, final String errorMessage) {
        // Both are final and set only here, so the panel can read them directly and they never
        // change after construction.
        this.taskName = taskName;
        this.errorMessage = errorMessage;
    }

    /**
     * Runs the check and collects what it finds.
     *
     * @return true if nothing is wrong
     */
    public abstract boolean taskCheck();
}
