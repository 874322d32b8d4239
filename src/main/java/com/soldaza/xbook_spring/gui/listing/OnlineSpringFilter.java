package com.soldaza.xbook_spring.gui.listing;

import de.fentalia.vetmed.xbook.api.database.manager.IBaseManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.AbstractFilter;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.AbstractFilterRow;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;

/**
 * Filter screen of the online listing. Its rows offer the columns of the manager's table and of
 * its linked tables, and are not applied to the table locally: the listing turns them into a
 * search request for the server.
 */
public class OnlineSpringFilter extends AbstractFilter {

    private final IBaseManager manager;

    public OnlineSpringFilter(Listing listingScreen, IBaseManager manager) {
        super(listingScreen);
        this.manager = manager;
        // init comes last, after manager is assigned. Anything init calls back into, e.g.
        // createFilterRow, can therefore reach the manager through getManager.
        init();
    }

    /**
     * The manager whose table is filtered.
     */
    public IBaseManager getManager() {
        return manager;
    }

    @Override
    protected AbstractFilterRow createFilterRow() {
        // Every row added to this filter is a SpringFilterRowGreaterThan bound to this filter and
        // the listing.
        return new SpringFilterRowGreaterThan(this, listingScreen);
    }
}
