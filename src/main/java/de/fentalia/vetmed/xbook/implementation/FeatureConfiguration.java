package de.fentalia.vetmed.xbook.implementation;

/**
 * Switches for optional framework features. Every feature is off here; a book turns on the ones
 * it offers by overriding the matching method.
 */
public class FeatureConfiguration {

    /**
     * Whether several entries can be selected and deleted at once in a listing.
     */
    public boolean isMultiEntryDeletingInListingAvailable() {
        // Returning false here keeps the feature hidden in every book that does not override this
        // method.
        return false;
    }

    /**
     * Whether the plausibility check is offered, which also makes input fields check the entries
     * they reference.
     */
    public boolean isPlausibilityCheckAvailable() {
        return false;
    }
}
