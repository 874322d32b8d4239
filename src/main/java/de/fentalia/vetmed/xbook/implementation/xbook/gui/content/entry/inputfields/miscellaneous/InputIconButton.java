/*
 * A field shown as one button that switches the program to a target screen, with the button's icon
 * marking whether the field holds something. The button exists only after createFieldInput has
 * run, so every method that touches it checks for null first, and icon calls made earlier are
 * dropped. One constructor ties the field to an entry mask and registers it there; the other ties
 * it to the project form and leaves the entry null.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.content.entry.IEntry;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IIconButton;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.AbstractExtendedInputContent;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectEdit;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Input field shown as a button that opens a screen extending the field (its target content),
 * e.g. for input that does not fit into the field. The button belongs either to an entry mask or
 * to the project form; its icon tells whether the field holds something.
 */
public abstract class InputIconButton extends AbstractInputElement implements IIconButton {

    protected IEntry entry;
    protected AbstractProjectEdit projectEdit;
    protected JButton button;
    protected AbstractExtendedInputContent targetContent;

    public InputIconButton(ColumnType columnType, AbstractEntry entry) {
        super(columnType);
        this.entry = entry;
        // Besides being kept in the field, the entry is handed to the inherited setter as well.
        setEntry(entry);
    }

    public InputIconButton(ColumnType columnType, AbstractProjectEdit projectEdit) {
        super(columnType);
        this.projectEdit = projectEdit;
    }

    @Override
    protected void createFieldInput() {
        button = new JButton(Loc.get("OPEN"));
        button.setFont(Fonts.FONT_STANDARD);
        button.addActionListener(e -> openTargetContent());
        add(BorderLayout.CENTER, button);
        // Called last, once the button exists; called earlier, the icon would be dropped by the
        // null check in setIcon.
        setDefaultIcon();
    }

    /**
     * Sets the screen the button opens.
     */
    public void setTargetContent(AbstractExtendedInputContent targetContent) {
        this.targetContent = targetContent;
    }

    private void openTargetContent() {
        // With no target set, a click on the button does nothing.
        if (targetContent != null) {
            Content.setContent(targetContent);
            targetContent.setFocus();
        }
    }

    @Override
    public void setDefaultIcon() {
        setIcon(Images.BUTTONPANEL_NEWFILE);
    }

    @Override
    public void setIcon(Icon icon) {
        if (button != null) {
            button.setIcon(icon);
        }
    }

    @Override
    public void removeIcon() {
        setIcon(null);
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        if (button != null) {
            // Before the field is built the list is empty, so focus handling skips the field.
            components.add(button);
        }
        return components;
    }
}
