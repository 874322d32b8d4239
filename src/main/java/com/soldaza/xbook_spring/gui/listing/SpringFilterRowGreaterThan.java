/*
 * Adds a numeric greater-than condition to a search request, and labels the row in bold upper case
 * with a numeric hint in the empty input field.
 */
package com.soldaza.xbook_spring.gui.listing;

import com.soldaza.xbook_spring.filter.FieldType;
import com.soldaza.xbook_spring.filter.Operator;
import com.soldaza.xbook_spring.filter.SearchRequest;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing.Listing;

public class SpringFilterRowGreaterThan extends AbstractSpringTextFilterRow {

	public SpringFilterRowGreaterThan(OnlineSpringFilter filterScreen, Listing listingScreen) {
		super(filterScreen, listingScreen);
	}

	@Override
	public void fillSearchRequest(SearchRequest searchRequest) {
		// Passes DOUBLE as field type and GREATER_THAN as operator to the inherited text helper,
		// so the typed value goes into the request as a double.
		fillTextSearchRequest(searchRequest, FieldType.DOUBLE, Operator.GREATER_THAN);
	}
	
	@Override
	protected String getDescriptionLabel() {
		return "<b>" + Loc.get("GREATER_THAN").toUpperCase() + "</b>";
	}

	@Override
	protected String getGhostText() {
		return Loc.get("NUMERIC");
	}

}
