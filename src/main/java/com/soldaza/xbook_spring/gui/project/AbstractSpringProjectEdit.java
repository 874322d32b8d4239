package com.soldaza.xbook_spring.gui.project;

import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectEdit;

/**
 * The abstract edit project screen for the spring applications.
 */
public abstract class AbstractSpringProjectEdit extends AbstractProjectEdit {

	/**
	 * Instantiates a new abstract spring project edit.
	 */
	public AbstractSpringProjectEdit() {
		// Creates the screen with no project set.
		super();
	}

	/**
	 * Instantiates a new abstract spring project edit.
	 *
	 * @param project the project
	 */
	public AbstractSpringProjectEdit(ProjectDataSet project) {
		// Creates the screen for editing the given project.
		super(project);
	}

	/**
	 * Overridden so spring projects get no button for deleting local data.
	 */
	@Override
	protected void addDeleteLocalButton(ButtonPanel panel) {
		// Intentionally empty: no button for deleting local data.
	}
}
