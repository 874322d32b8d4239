package com.soldaza.carebook.gui.stylesheet;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;

import java.awt.Color;

public class CBColors extends Colors {

	static {
		// Sets global colors to use with Swing painting
		CONTENT_BACKGROUND = new Color(247, 247, 241);

		NAVIGATION_HOVER_BACKGROUND = new Color(47, 71, 75);
		NAVIGATION_HOVER_BORDER = new Color(47, 71, 75);

		BOOK_COLOR = new Color(0, 155, 200);
		BOOK_COLOR_DARKER = BOOK_COLOR;

		INPUT_FIELD_FOCUSED_MANDATORY_BACKGROUND = new Color(168, 220, 236);
		INPUT_FIELD_MANDATORY_BACKGROUND = new Color(204, 235, 244);

		// These copies read values assigned above, so they must stay after those assignments.
		TABLE_LINE_DARK = CONTENT_BACKGROUND;
		TABLE_LINE_LIGHT = Color.WHITE;
		TABLE_LINE_SELECTED_COLOR_DARK = INPUT_FIELD_MANDATORY_BACKGROUND;
		TABLE_LINE_SELECTED_COLOR_LIGHT = INPUT_FIELD_MANDATORY_BACKGROUND;
		TABLE_LINE_HOVERED_COLOR = INPUT_FIELD_FOCUSED_MANDATORY_BACKGROUND;

		SIDEBAR_BACKGROUND = Color.WHITE;
	}

	/**
	 * Call this before Swing reads the colours. Earlier readers get the values from Colors.
	 */
	public static void init() {
		// Nothing to do, calling this method loads the class and thus runs the
		// "static" code above.
	}
}
