package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing;

/**
 * A listing whose entries come in one request instead of page by page, e.g. lists fetched from
 * another service. The number of entries is the number loaded.
 */
public abstract class ListingWithoutOffset extends Listing {

    @Override
    protected boolean usesOffset() {
        return false;
    }

    @Override
    protected int getNumberOfEntries() {
        // A listing with nothing loaded yet has zero entries, so a null data set does not throw.
        return data == null ? 0 : data.getNumberOfEntrys();
    }
}
