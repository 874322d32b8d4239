/*
 * Base for entry masks that each edit one kind of user-attribute entity. When an entry is loaded,
 * it stores the entity that the controller reports as loaded, before the inherited loading runs.
 * In development mode it also adds a button that fills every input element with fixed placeholder
 * values. The constructors pass straight through to AbstractEntry.
 */
package com.soldaza.carebook.gui.entry;

import com.soldaza.xbook_spring.AbstractUserAttributeEntity;
import com.soldaza.xbook_spring.controller.AbstractProjectSpringController;

import de.fentalia.vetmed.xbook.api.AbstractConfiguration;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.exception.WrongModeException;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboIdBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputComboTextBoxWithThesaurus;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputHierarchicComboBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputMultiComboIdBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCheckBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputDateChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputYesNoBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.numbers.InputIntegerField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.numbers.InputLabeledFloatField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextArea;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.texts.InputTextField;

public abstract class AbstractCBEntry<T extends AbstractUserAttributeEntity> extends AbstractEntry
{
    /**
     * Written by loadEntry and read by subclasses. It stays null until loadEntry first runs,
     * unless a subclass sets it itself.
     */
    protected T loadedEntity;

    /**
     * Same as the two-argument form with doInit set to true.
     */
    public AbstractCBEntry(GeneralInputMaskMode mode)
    {
        super(mode, true);
    }

    public AbstractCBEntry(GeneralInputMaskMode mode, boolean doInit)
    {
        super(mode, doInit);
    }

    public AbstractCBEntry(GeneralInputMaskMode mode, EntryDataSet data)
    {
        super(mode, data);
    }

    @Override
    public ButtonPanel getButtonBar()
    {
        // The test-value button is added only when the global configuration mode is DEVELOPMENT.
        // In any other mode the inherited bar is returned unchanged.
        ButtonPanel buttonBar = super.getButtonBar();

        if (AbstractConfiguration.MODE == AbstractConfiguration.Mode.DEVELOPMENT)
            buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_SELECTALL,
                    "Fill with test values", (e) -> fillInTestValues());

        return buttonBar;
    }

    @Override
    public void loadEntry() throws WrongModeException
    {
        // Assigned before super.loadEntry, so the entity is already in place while the inherited
        // loading runs. The cast to T is unchecked, so an entity of the wrong type surfaces only
        // where the field is later used as T. The controller must be an
        // AbstractProjectSpringController, or this line throws ClassCastException.
        this.loadedEntity = (T) ((AbstractProjectSpringController) this.mainFrame.getController()).getLoadedEntity();
        super.loadEntry();
    }

    private void fillInTestValues()
    {
        // Each element gets a fixed value by its type: "Test" for text, today's date, yes,
        // checked, id or value "1", integer 1, float 1.0, and ids "1" and "2" for multi-selection
        // combos. Types not listed here are left as they are.
        for (AbstractInputElement field : this.getInputElements())
            try
            {
                // The instanceof checks run in order and the first match wins. A type that matches
                // more than one branch therefore gets the value of the earliest one.
                if (field instanceof InputTextField)
                    ((InputTextField)field).setText("Test");
                else if (field instanceof InputTextArea)
                    ((InputTextArea)field).setText("Test");
                else if (field instanceof InputDateChooser)
                    ((InputDateChooser)field).setDateOfToday();
                else if (field instanceof InputYesNoBox)
                    ((InputYesNoBox)field).setSelectedYes();
                else if (field instanceof InputCheckBox)
                    ((InputCheckBox)field).setSelected(true);
                else if (field instanceof InputComboIdBox)
                    ((InputComboIdBox)field).setSelectedId("1");
                else if (field instanceof InputHierarchicComboBox)
                    ((InputHierarchicComboBox)field).setSelectedValue("1");
                else if (field instanceof InputIntegerField)
                    ((InputIntegerField)field).setInteger(1);
                else if (field instanceof InputLabeledFloatField)
                    ((InputLabeledFloatField)field).setFloat(1f);
                else if (field instanceof InputComboTextBoxWithThesaurus)
                    ((InputComboTextBoxWithThesaurus)field).setSelectedValue("Test");
                else if (field instanceof InputMultiComboIdBox)
                {
                    ((InputMultiComboIdBox)field).addToSelection("1");
                    ((InputMultiComboIdBox)field).addToSelection("2");
                }
            }
            catch (Exception ignored)
            {
            }
    }
}
