/*
 * Overrides the base feature switches so that several entries can be deleted at once in listings.
 */
package com.soldaza.carebook;

import de.fentalia.vetmed.xbook.implementation.FeatureConfiguration;

/**
 * Global configuration
 */
public class CBFeatureConfiguration extends FeatureConfiguration
{
    @Override
    public boolean isMultiEntryDeletingInListingAvailable()
    {
        return true;
    } 
}
