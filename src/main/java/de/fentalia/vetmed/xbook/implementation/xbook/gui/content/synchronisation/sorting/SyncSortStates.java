package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.synchronisation.sorting;

/**
 * Different states for column sorting.
 *
 */
public enum SyncSortStates {
	/**
	 * ASC and DESC give ascending and descending order; DEFAULT is neither.
	 */
	DEFAULT, ASC, DESC
}
