/*
 * Project edit form that adds a single text field for the project number below the standard inputs
 * and nothing above them. The field is bound to CBProjectManager.PROJECT_NUMBER, and its sidebar
 * gets the same column, a localized help text and the current edit mode. Both constructors simply
 * delegate to the superclass, with or without a ProjectDataSet.
 */
package com.soldaza.carebook.gui.project;

import com.soldaza.carebook.database.managers.CBProjectManager;
import com.soldaza.carebook.gui.sidebar.CBSidebarProjectEdit;
import com.soldaza.xbook_spring.gui.project.AbstractSpringProjectEdit;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

import java.util.ArrayList;

public class CBProjectEdit extends AbstractSpringProjectEdit {

    public CBProjectEdit() {
        super();
    }

    public CBProjectEdit(ProjectDataSet dataSet) {
        super(dataSet);
    }

    @Override
    protected ArrayList<AbstractInputElement> addCustomContentTop() {
        return new ArrayList<>();
    }

    @Override
    protected ArrayList<AbstractInputElement> addCustomContentBelow() {
        ArrayList<AbstractInputElement> customInputElements = new ArrayList<>();

        InputTextField projectNumberInputField = new InputTextField(CBProjectManager.PROJECT_NUMBER);
        // isEditMode is read when the list is built, so the sidebar shows the mode in effect at
        // that moment.
        projectNumberInputField.setSidebar(new CBSidebarProjectEdit(
                CBProjectManager.PROJECT_NUMBER, Loc.get("SIDEBAR_EDIT_PROJECT>PROJECT_NUMBER"), isEditMode()));
        customInputElements.add(projectNumberInputField);

        return customInputElements;
    }

}
