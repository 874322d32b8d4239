/*
 * Icon-button input field whose real file-upload UI is an ExtendedMultiFileUploadFieldSpring built
 * in createFieldInput. It is built for either an entry screen or a project edit screen, whichever
 * of the two is set. save, load, clear and the update methods all delegate to that panel, and the
 * button icon shows whether any files are present. For a new entry or a project without an id, the
 * field is disabled and labelled so the user saves first. Subclasses supply the entities to list
 * and fresh empty entities.
 */
package com.soldaza.xbook_spring.gui.inputfields.texts;

import com.soldaza.xbook_spring.UploadFile;
import com.soldaza.xbook_spring.gui.inputfields.extendedPanels.ExtendedMultiFileUploadFieldSpring;
import com.soldaza.xbook_spring.gui.inputfields.extendedPanels.ExtendedRawFileUploadFieldSpring;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.helper.InputMaskModes;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.AbstractEntry;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.InterfaceUpdateableInputField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputIconButton;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectEdit;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class InputMultiFileUploadFieldSpring<T extends UploadFile, S extends AbstractBaseService> extends InputIconButton implements InterfaceUpdateableInputField {
    /**
     * Assigned only in createExtendedMultiFileUploadField, so every method that delegates to it
     * needs createFieldInput to have run first.
     */
    protected ExtendedMultiFileUploadFieldSpring<T, S> extendedContent;
    protected ArrayList<FileNameExtensionFilter> fileFilter;
    protected SidebarPanel sidebarPanel;
    protected S service;

    public InputMultiFileUploadFieldSpring(ColumnType columnType, S service, AbstractEntry entry, ArrayList<FileNameExtensionFilter> fileFilter) {
        super(columnType, entry);
        this.fileFilter = fileFilter;
        this.service = service;
    }

    public InputMultiFileUploadFieldSpring(ColumnType columnType, S service, AbstractProjectEdit projectEdit, ArrayList<FileNameExtensionFilter> fileFilter) {
        super(columnType, projectEdit);
        this.fileFilter = fileFilter;
        this.service = service;
    }

    /**
     * The sidebar panel is passed on only on the project-edit path of
     * createExtendedMultiFileUploadField.
     */
    public InputMultiFileUploadFieldSpring(ColumnType columnType, S service, AbstractProjectEdit projectEdit, ArrayList<FileNameExtensionFilter> fileFilter, SidebarPanel sidebarPanel) {
        this(columnType, service, projectEdit, fileFilter);
        this.sidebarPanel = sidebarPanel;
    }

    @Override
    public void save(DataSetOld data) {
        extendedContent.save();
    }

    @Override
    public void clear() {
        extendedContent.clear();
    }

    @Override
    public void load(DataSetOld data) {
        extendedContent.load();
    }

    @Override
    public void updateInputFieldSingle() {
        extendedContent.updateContent();

        // Shows the default icon when there is at least one file and no icon when there are none.
        if (extendedContent.getCurrentData().isEmpty()) {
            removeIcon();
        } else {
            setDefaultIcon();
        }
    }

    @Override
    public void updateInputFieldMultiEdit() {
        // Multi-edit needs no separate handling and refreshes exactly like single edit.
        updateInputFieldSingle();
    }

    @Override
    protected void createFieldInput() {
        super.createFieldInput();

        this.createExtendedMultiFileUploadField();

        // Runs after the panel exists, so a new entry still gets its panel but with the button
        // disabled.
        if (this.isNewEntry()) {
            this.changeToNewEntryMode();
        }
    }

    private void changeToNewEntryMode() {
        // Calls super directly, because this class's own setEnabled always enables the button.
        super.setEnabled(false);
        this.button.setText(Loc.get("SAVE_FIRST"));
    }

    /**
     * For an entry, only the NEW_ENTRY mask mode counts as new. For a project edit, a
     * NullPointerException while reading the project or its id marks it as new. With neither
     * context, the result is false.
     */
    private boolean isNewEntry() {
        if (this.entry != null) {
            return ((AbstractEntry) this.entry).getInputMaskMode().equals(InputMaskModes.NEW_ENTRY);
        } else if (this.projectEdit != null) {
            try {
                this.projectEdit.getProjectToEdit().getProjectId();
            } catch (NullPointerException ignored) {
                return true;
            }
        }
        return false;
    }

    protected void createExtendedMultiFileUploadField() {
        if (this.entry != null) {
            // If neither entry nor projectEdit is set, no panel is created and extendedContent
            // stays null.
            this.setTargetContent(this.extendedContent = new ExtendedMultiFileUploadFieldSpring<>(this.columnType, this.entry, this, this.fileFilter));
        } else if (this.projectEdit != null) {
            this.setTargetContent(this.extendedContent = new ExtendedMultiFileUploadFieldSpring<>(this.columnType, this.projectEdit, this, this.fileFilter, this.sidebarPanel));
        }
    }

    @Override
    public String getStringRepresentation() {
        return this.extendedContent.getStringRepresentation();
    }

    @Override
    public Collection<AbstractInputElement> getDependentOnFields() {
        // Returns a fresh empty list, so no other field triggers updates of this one.
        return new ArrayList<>();
    }

    @Override
    public void setEnabled(boolean b) {
        // The button itself is always enabled and the load-multi button is always disabled,
        // whatever b is. Per-row field, clear and view controls are only ever disabled here, when
        // writing rights are missing or b is false, and are never re-enabled.
        super.setEnabled(true);

        this.extendedContent.getButtonLoadMulti().setEnabled(false);

        if (!this.hasWritingRights || !b) {
            for (ExtendedRawFileUploadFieldSpring<T> row : this.extendedContent.getAllRows()) {
                row.getField().setEnabled(false);
                row.getField().getButtonClear().setEnabled(false);
                row.getField().getButtonView().setEnabled(false);
            }
        }
    }

    @Override
    public void setEnabledForRights(boolean b) {
        super.setEnabledForRights(b);
        // Passes true, so whether the rows get locked depends only on hasWritingRights.
        this.setEnabled(true);
    }

    public S getService() {
        return service;
    }

    /**
     * Subclasses return the files to show and may throw IOException while reading them.
     */
    public abstract ArrayList<T> getEntities() throws IOException;

    /**
     * Subclasses return a new empty entity for a freshly added upload row.
     */
    public abstract T getNewEntity();
}
