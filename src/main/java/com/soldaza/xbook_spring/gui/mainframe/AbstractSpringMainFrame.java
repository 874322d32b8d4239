package com.soldaza.xbook_spring.gui.mainframe;

import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.AbstractMainFrame;

/**
 * The main frame for the spring applications.
 *
 * @param <T> the generic type
 */
public abstract class AbstractSpringMainFrame<T extends AbstractController<?,?>> extends AbstractMainFrame<T> {

	/**
	 * Instantiates a new abstract spring main frame.
	 *
	 * @param controller the controller
	 */
	public AbstractSpringMainFrame(T controller) {
		// Adds no behaviour; it gives spring applications a common main frame type.
		super(controller);
	}
}
