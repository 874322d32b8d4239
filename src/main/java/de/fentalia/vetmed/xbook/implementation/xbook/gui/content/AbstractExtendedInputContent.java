package de.fentalia.vetmed.xbook.implementation.xbook.gui.content;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.content.entry.IEntry;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectEdit;

/**
 * A full screen that extends one input field of an entry or of the project form, for input that
 * does not fit into the field itself (for example several files). The field opens it; the back
 * button checks the input and returns to the entry or project form, whose fields are then
 * updated.
 */
public abstract class AbstractExtendedInputContent extends AbstractContent {

    /** The entry the extended field belongs to, or null. */
    protected final IEntry entry;

    /** The project form the extended field belongs to, or null. */
    protected final AbstractProjectEdit projectEdit;

    /**
     * Used for a field of an entry; goBack returns to that entry.
     */
    public AbstractExtendedInputContent(IEntry entry) {
        this.entry = entry;
        this.projectEdit = null;
    }

    /**
     * Used for a field of the project form; goBack returns to that form.
     */
    public AbstractExtendedInputContent(AbstractProjectEdit projectEdit) {
        this.entry = null;
        this.projectEdit = projectEdit;
    }

    /**
     * Puts the focus on the first input of this screen.
     */
    public abstract void setFocus();

    /**
     * Called when the screen is left; releases what it holds while shown.
     */
    public abstract void actionOnDisconnect();

    /**
     * Writes the input into the data set of the entry.
     */
    public abstract void save(DataSetOld data);

    /**
     * Empties the input.
     */
    public abstract void clear();

    /**
     * Whether the input may be saved.
     */
    public abstract boolean isValidInput();

    /**
     * The input as one text, as the field shows it.
     */
    public abstract String getStringRepresentation();

    /**
     * Checks the input before the screen is left and marks what is wrong.
     *
     * @return true if the input is fine
     */
    public abstract boolean checkContent();

    /**
     * Redraws the screen after its input was changed from outside.
     */
    public void updateContent() {
        revalidate();
        repaint();
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();
        // The back button is the only button on this screen's bar, so the input is checked on
        // every regular way out.
        buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_BACK, Loc.get("BACK"), e -> goBack());
        return buttonPanel;
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }

    /**
     * Returns to the entry or project form if the input is fine.
     */
    private void goBack() {
        // The screen stays open while the input is wrong; checkContent has already marked the
        // problems.
        if (!checkContent()) {
            return;
        }
        // Runs before the switch, so this screen releases what it holds while it is still the
        // shown content.
        actionOnDisconnect();
        // The project form wins if both are set. An entry that is no AbstractContent cannot be
        // shown directly, so the previous screen comes back instead.
        if (projectEdit != null) {
            Content.setContent(projectEdit);
        } else if (entry instanceof AbstractContent) {
            Content.setContent((AbstractContent) entry);
            // Runs after the switch, so the entry's fields take up the changed input of this
            // screen.
            entry.updateUpdateableInputFields();
        } else {
            Content.setPreviousContent();
        }
    }
}
