package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.IScrollableManager;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.exception.NoRightException;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.exception.SwitchToNewModeImpossibleException;
import de.fentalia.vetmed.xbook.api.exception.WrongModeException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.api.helper.GeneralInputMaskMode;
import de.fentalia.vetmed.xbook.api.helper.InputMaskModes;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An entry mask: the input fields of one table (sections built in composeSections) with a button
 * bar to start a new entry, save, delete and step through entries. A mask works in one of two
 * modes: SINGLE edits one entry (new, or loaded through setEntryData), MULTI_EDIT writes the
 * values of the fields ticked for it into several entries at once (setMultiEditKeys). Saving
 * checks the mandatory fields, collects the values of all fields into an EntryDataSet and hands it
 * to the controller.
 */
public abstract class AbstractEntry extends AbstractEntryRoot {

    private static final Logger logger = LogManager.getLogger(AbstractEntry.class);

    protected final GeneralInputMaskMode mode;
    protected InputMaskModes inputMaskMode = InputMaskModes.NEW_ENTRY;
    /**
     * The data of the entry shown, set when an entry is loaded or saved; null for a new entry.
     */
    protected EntryDataSet entryData;
    /**
     * The entries edited together in MULTI_EDIT mode.
     */
    protected ArrayList<Key> multiEditKeys = new ArrayList<>();
    protected ButtonPanel buttonBar;
    protected XImageButton buttonNew;
    protected XImageButton buttonSave;
    protected XImageButton buttonSaveAndProceed;
    protected XImageButton buttonDelete;
    protected XImageButton buttonPrevious;
    protected XImageButton buttonNext;
    /**
     * Shows how many entries the mask works on, e.g. while editing several entries.
     */
    protected JLabel entryCountLabel;
    private boolean editable = true;
    /**
     * In MULTI_EDIT mode: the text of each field right after it was emptied, to see which fields
     * the user changed.
     */
    private final HashMap<AbstractInputElement, String> unchangedRepresentations = new HashMap<>();

    public AbstractEntry(GeneralInputMaskMode mode, boolean doInit) {
        super();
        this.mode = mode;
        if (doInit) {
            init();
        }
    }

    /**
     * Creates the mask and shows the given entry for editing.
     */
    public AbstractEntry(GeneralInputMaskMode mode, EntryDataSet data) {
        this(mode, true);
        setEntryData(data, true);
    }

    @Override
    protected void init() {
        super.init();
        for (AbstractInputElement element : getInputElements()) {
            element.setMarkerToolTip(isMultiEditMode() ? Loc.get("APPLY_TO_ALL_SELECTED_ENTRIES") : Loc.get("REMEMBER_VALUE"));
        }
        if (isMultiEditMode()) {
            for (AbstractInputElement element : getInputElements()) {
                element.setVisible(element.isMultiEditable(getTableName()));
            }
            updateInputFieldVisibility();
            clearForMultiEdit();
        }
        updateButtons();
    }

    /**
     * The base table of the entries edited in this mask.
     */
    public abstract String getTableName();

    @Override
    public abstract AbstractSubNavigation getSubNavigation();

    /**
     * The manager of the base table. By default the manager of the input units.
     */
    protected AbstractBaseEntryManager getManager() throws NotLoggedInException {
        return getEntryController().getLocalManager().getAbstractInputUnitManager();
    }

    protected AbstractController<?, ?> getEntryController() {
        return mainFrame.getController();
    }

    public boolean isMultiEditMode() {
        return mode == GeneralInputMaskMode.MULTI_EDIT;
    }

    /**
     * Whether the mask shows a new entry or a stored one.
     */
    public InputMaskModes getInputMaskMode() {
        return inputMaskMode;
    }

    // ---------------------------------------------------------------------------------------------
    // Button bar

    @Override
    public ButtonPanel getButtonBar() {
        buttonBar = new ButtonPanel();
        if (!isMultiEditMode()) {
            buttonNew = buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_NEWFILE,
                    Loc.get("NEW_ENTRY"), e -> {
                        try {
                            toNewEntryMode(false);
                        } catch (SwitchToNewModeImpossibleException ex) {
                            Footer.displayWarning(ex.getMessage());
                        }
                    });
            buttonPrevious = buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_PREVIOUS,
                    Loc.get("PREVIOUS_ENTRY"), e -> runInBackground(() -> displayNeighbourEntry(false)));
            buttonNext = buttonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_NEXT,
                    Loc.get("NEXT_ENTRY"), e -> runInBackground(() -> displayNeighbourEntry(true)));
            buttonDelete = buttonBar.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_DELETE,
                    Loc.get("DELETE"), e -> deleteEntry());
        } else {
            addEntryCountLabelToButtonPanel(buttonBar);
        }
        addSaveButtonsToButtonPanel(buttonBar);
        return buttonBar;
    }

    /**
     * Adds the save buttons: one saving the entry and keeping it on display, one saving it and
     * continuing with a new entry.
     */
    protected void addSaveButtonsToButtonPanel(ButtonPanel buttonPanel) {
        buttonSave = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_SAVE,
                Loc.get("SAVE"), e -> saveInBackground(false));
        if (!isMultiEditMode()) {
            buttonSaveAndProceed = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST, Images.BUTTONPANEL_MULTISAVE,
                    "<html><center>" + Loc.get("SAVE_AND_NEW_ENTRY") + "</center></html>", 1.7,
                    e -> saveInBackground(true));
        }
    }

    /**
     * Adds the label telling how many entries the mask works on to the button bar.
     */
    protected void addEntryCountLabelToButtonPanel(ButtonPanel buttonPanel) {
        if (entryCountLabel != null || buttonPanel == null) {
            return;
        }
        entryCountLabel = new JLabel("", SwingConstants.CENTER);
        entryCountLabel.setFont(Fonts.FONT_STANDARD);
        JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        wrapper.setBackground(Colors.CONTENT_BACKGROUND);
        wrapper.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        wrapper.add(entryCountLabel);
        buttonPanel.add(wrapper, BorderLayout.SOUTH);
        buttonPanel.revalidate();
        updateEntryCountLabel();
    }

    private void updateEntryCountLabel() {
        if (entryCountLabel != null && isMultiEditMode()) {
            entryCountLabel.setText(Loc.get("X_ENTRIES_SELECTED_FOR_EDITING", multiEditKeys.size()));
        }
    }

    /**
     * Enables or disables the buttons of the button bar.
     */
    protected void setButtonsEnabled(boolean enabled) {
        for (XImageButton button : new XImageButton[] {buttonNew, buttonPrevious, buttonNext, buttonDelete, buttonSave,
                buttonSaveAndProceed}) {
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
        if (enabled) {
            updateButtons();
        }
    }

    /**
     * Enables the buttons that fit the state of the mask.
     */
    private void updateButtons() {
        boolean stored = inputMaskMode == InputMaskModes.EDIT_ENTRY && entryData != null;
        if (buttonDelete != null) {
            buttonDelete.setEnabled(stored && editable);
        }
        if (buttonPrevious != null) {
            buttonPrevious.setEnabled(stored);
        }
        if (buttonNext != null) {
            buttonNext.setEnabled(stored);
        }
        if (buttonSave != null) {
            buttonSave.setEnabled(editable && (!isMultiEditMode() || !multiEditKeys.isEmpty()));
        }
        if (buttonSaveAndProceed != null) {
            buttonSaveAndProceed.setEnabled(editable);
        }
    }

    private static void runInBackground(Runnable task) {
        new Thread(task).start();
    }

    /** The buttons are disabled at once on the event thread, so a second click is ignored. */
    private void saveInBackground(boolean displayNewEntryAfterSaving) {
        setButtonsEnabled(false);
        runInBackground(() -> saveEntry(displayNewEntryAfterSaving));
    }

    private static void runOnEventThread(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Display

    @Override
    public void actionOnDisplay() {
        super.actionOnDisplay();
        applyRights();
    }

    /**
     * Lets the fields take input only if the user may write to the loaded project and the entry is
     * shown for editing.
     */
    private void applyRights() {
        boolean writeRights;
        try {
            writeRights = getEntryController().hasWriteRights();
        } catch (Exception e) {
            writeRights = false;
        }
        boolean enabled = writeRights && editable;
        runOnEventThread(() -> {
            for (AbstractInputElement element : getInputElements()) {
                element.setEnabledForRights(enabled);
            }
            if (buttonSave != null) {
                buttonSave.setEnabled(enabled && (!isMultiEditMode() || !multiEditKeys.isEmpty()));
            }
            if (buttonSaveAndProceed != null) {
                buttonSaveAndProceed.setEnabled(enabled);
            }
            if (buttonDelete != null) {
                buttonDelete.setEnabled(enabled && inputMaskMode == InputMaskModes.EDIT_ENTRY && entryData != null);
            }
        });
    }

    /**
     * Empties the mask for a new entry. Fields whose value the user asked to remember keep it,
     * unless ignoreRememberValues is set.
     */
    public void toNewEntryMode(boolean ignoreRememberValues) throws SwitchToNewModeImpossibleException {
        if (isMultiEditMode()) {
            throw new SwitchToNewModeImpossibleException(Loc.get("NO_NEW_ENTRY_WHILE_EDITING_SEVERAL_ENTRIES"));
        }
        entryData = null;
        inputMaskMode = InputMaskModes.NEW_ENTRY;
        editable = true;
        runOnEventThread(() -> {
            for (AbstractInputElement element : getInputElements()) {
                if (ignoreRememberValues || !element.isRememberValueSelected()) {
                    element.clear();
                }
                element.setDefaultStyle(true);
            }
            updateUpdateableInputFields();
            updateButtons();
            applyRights();
            focusFirstField();
        });
    }

    /**
     * Shows the given stored entry.
     *
     * @param isEditMode whether the entry may be edited
     */
    public void setEntryData(EntryDataSet data, boolean isEditMode) {
        entryData = data;
        inputMaskMode = InputMaskModes.EDIT_ENTRY;
        editable = isEditMode;
        try {
            loadEntry();
        } catch (WrongModeException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_THE_ENTRY"));
        }
        applyRights();
    }

    /**
     * Fills the fields with the data of the entry set through setEntryData.
     */
    public void loadEntry() throws WrongModeException {
        if (isMultiEditMode()) {
            throw new WrongModeException("A mask editing several entries shows no single entry.");
        }
        if (entryData == null) {
            throw new WrongModeException("No entry to load.");
        }
        final EntryDataSet data = entryData;
        runOnEventThread(() -> {
            for (AbstractInputElement element : getInputElements()) {
                element.clear();
                element.setDefaultStyle(true);
                element.load(data);
            }
            updateUpdateableInputFields();
            updateButtons();
        });
    }

    /**
     * Lets the mask write into the entries with the given keys (MULTI_EDIT mode). All fields are
     * emptied; the fields the user changes or ticks are written into every entry.
     */
    public void setMultiEditKeys(ArrayList<Key> keys) {
        multiEditKeys = keys == null ? new ArrayList<>() : new ArrayList<>(keys);
        inputMaskMode = InputMaskModes.EDIT_ENTRY;
        editable = true;
        runOnEventThread(() -> {
            clearForMultiEdit();
            updateEntryCountLabel();
            updateButtons();
        });
    }

    private void clearForMultiEdit() {
        unchangedRepresentations.clear();
        for (AbstractInputElement element : getInputElements()) {
            element.clear();
            element.setMarkerSelected(false);
            element.setDefaultStyle(true);
            unchangedRepresentations.put(element, element.getStringRepresentation());
        }
        updateUpdateableInputFieldsMultiEdit();
    }

    @Override
    public void updateUpdateableInputFields() {
        if (isMultiEditMode()) {
            updateUpdateableInputFieldsMultiEdit();
        } else {
            updateUpdateableInputFieldsSingle();
        }
    }

    @Override
    protected void inputFieldFinished(AbstractInputElement field) {
        if (isMultiEditMode()) {
            String unchanged = unchangedRepresentations.get(field);
            if (unchanged != null && !unchanged.equals(field.getStringRepresentation())) {
                field.setMarkerSelected(true);
            }
        }
        updateFieldsDependingOn(field, isMultiEditMode());
    }

    /**
     * Takes back the change of the field: it is emptied and no longer written into the entries.
     */
    @Override
    public void revertMultiEditInputField(AbstractInputElement inputElement) throws WrongModeException {
        if (!isMultiEditMode()) {
            super.revertMultiEditInputField(inputElement);
        }
        inputElement.clear();
        inputElement.setMarkerSelected(false);
        unchangedRepresentations.put(inputElement, inputElement.getStringRepresentation());
    }

    private void focusFirstField() {
        for (AbstractInputElement element : getInputElements()) {
            if (element.isVisible() && element.isEnabled() && !element.getMyFocusableComponents().isEmpty()) {
                element.setFocus();
                return;
            }
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Saving

    /**
     * The fields whose values are written when saving: all of them for a single entry, the
     * changed or ticked ones when editing several entries.
     */
    private List<AbstractInputElement> getFieldsToSave() {
        List<AbstractInputElement> fields = new ArrayList<>();
        for (AbstractInputElement element : getInputElements()) {
            if (!isMultiEditMode()) {
                fields.add(element);
            } else if (element.isMultiEditable(getTableName())) {
                String unchanged = unchangedRepresentations.get(element);
                if (element.isMarkerSelected() || (unchanged != null && !unchanged.equals(element.getStringRepresentation()))) {
                    fields.add(element);
                }
            }
        }
        return fields;
    }

    /**
     * The values of the fields as data set of the entry shown (of a new entry if none is shown).
     */
    public EntryDataSet getCurrentValues() throws IsAMandatoryFieldException, NotLoggedInException {
        AbstractController<?, ?> controller = getEntryController();
        Key entryKey = !isMultiEditMode() && inputMaskMode == InputMaskModes.EDIT_ENTRY && entryData != null
                ? entryData.getEntryKey() : null;
        Key projectKey = null;
        try {
            projectKey = controller.getCurrentProject().getProjectKey();
        } catch (NotLoadedException e) {
            logger.warn("No project loaded while reading the values of the entry");
        }
        EntryDataSet data = new EntryDataSet(entryKey, projectKey, controller.getDbName(), getTableName());
        data.getDataRowForTable(getTableName());
        // The fields are Swing components, so a save running in the background reads them on the
        // event thread.
        IsAMandatoryFieldException[] missing = new IsAMandatoryFieldException[1];
        boolean read = ComponentHelper.runOnEventThread(() -> {
            try {
                for (AbstractInputElement element : getFieldsToSave()) {
                    element.save(data);
                }
            } catch (IsAMandatoryFieldException e) {
                missing[0] = e;
            }
        }, "Reading the fields failed");
        if (missing[0] != null) {
            throw missing[0];
        }
        if (!read) {
            throw new IllegalStateException("The fields could not be read");
        }
        return data;
    }

    /**
     * Checks the input before saving: mandatory fields must not be empty and all input must be
     * valid. Problems are shown in the footer and marked on the fields.
     *
     * @return whether the entry may be saved
     */
    protected boolean checkBeforeSaving() {
        if (!SwingUtilities.isEventDispatchThread()) {
            // The fields are Swing components, so a save running in the background checks them on
            // the event thread.
            boolean[] valid = new boolean[1];
            ComponentHelper.runOnEventThread(() -> valid[0] = checkBeforeSaving(), "Checking the fields failed");
            return valid[0];
        }
        List<AbstractInputElement> fields = getFieldsToSave();
        ArrayList<String> emptyMandatory = new ArrayList<>();
        ArrayList<String> invalid = new ArrayList<>();
        for (AbstractInputElement element : fields) {
            if (element.isMandatory() && element.isEmptyInput()) {
                emptyMandatory.add(element.getTitle());
                element.setErrorStyle();
            } else if (!element.isValidInput()) {
                invalid.add(element.getTitle());
                element.setErrorStyle();
            } else {
                element.setDefaultStyle(false);
            }
        }
        if (!emptyMandatory.isEmpty()) {
            Footer.displayWarning(Loc.get("MANDATORY_FIELDS_ARE_EMPTY", String.join(", ", emptyMandatory)));
            return false;
        }
        if (!invalid.isEmpty()) {
            Footer.displayWarning(Loc.get("FIELDS_WITH_INVALID_INPUT", String.join(", ", invalid)));
            return false;
        }
        if (isMultiEditMode()) {
            if (multiEditKeys.isEmpty()) {
                Footer.displayWarning(Loc.get("NO_ENTRIES_SELECTED"));
                return false;
            }
            if (fields.isEmpty()) {
                Footer.displayWarning(Loc.get("NO_FIELD_CHANGED"));
                return false;
            }
        }
        return true;
    }

    /**
     * Saves the values of the fields through the controller: as the entry shown, or into all
     * entries of a MULTI_EDIT mask.
     *
     * @return the saved data set, with the key the entry got
     */
    protected EntryDataSet saveEntryWithCurrentValues() throws NotLoggedInException, IsAMandatoryFieldException,
            NotLoadedException, EntriesException, StatementNotExecutedException, NoRightException {
        EntryDataSet data = getCurrentValues();
        if (isMultiEditMode()) {
            getEntryController().saveEntries(data, multiEditKeys);
        } else {
            getEntryController().saveEntry(data);
        }
        return data;
    }

    /**
     * Saves the entry. Afterwards the mask shows a new entry if displayNewEntryAfterSaving is set,
     * otherwise it keeps the saved entry for further editing.
     *
     * @return the saved data set, or null if nothing was saved
     */
    public EntryDataSet saveEntry(final boolean displayNewEntryAfterSaving) {
        removeCurrentFocus();
        Footer.startWorking();
        runOnEventThread(() -> setButtonsEnabled(false));
        try {
            if (!checkBeforeSaving()) {
                return null;
            }
            EntryDataSet saved = saveEntryWithCurrentValues();
            Footer.displayConfirmation(Loc.get("ENTRY_SUCCESSFULLY_SAVED"));
            if (isMultiEditMode()) {
                runOnEventThread(this::clearForMultiEdit);
            } else if (displayNewEntryAfterSaving) {
                toNewEntryMode(false);
            } else {
                entryData = saved;
                inputMaskMode = InputMaskModes.EDIT_ENTRY;
            }
            return saved;
        } catch (IsAMandatoryFieldException e) {
            Footer.displayWarning(Loc.get("FIELD_IS_A_MANDATORY_FIELD", e.getColumnType().getDisplayName()));
            return null;
        } catch (NotLoggedInException | NotLoadedException | EntriesException | StatementNotExecutedException
                 | NoRightException | SwitchToNewModeImpossibleException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_SAVING_THE_ENTRY"));
            return null;
        } catch (RuntimeException e) {
            // e.g. the server refused the entry; its message tells why.
            logger.error(e);
            Footer.displayError(e.getMessage() != null ? e.getMessage() : Loc.get("ERROR_WHILE_SAVING_THE_ENTRY"));
            return null;
        } finally {
            runOnEventThread(() -> setButtonsEnabled(true));
            Footer.stopWorking();
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Deleting and stepping

    private void deleteEntry() {
        if (entryData == null || inputMaskMode != InputMaskModes.EDIT_ENTRY) {
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, Loc.get("DO_YOU_REALLY_WANT_TO_DELETE_THE_ENTRY"),
                Loc.get("DELETE"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
        if (answer != JOptionPane.YES_OPTION) {
            return;
        }
        final Key key = entryData.getEntryKey();
        runInBackground(() -> {
            Footer.startWorking();
            try {
                getEntryController().deleteEntry(getManager(), key);
                Footer.displayConfirmation(Loc.get("ENTRY_SUCCESSFULLY_DELETED"));
                toNewEntryMode(true);
            } catch (NotLoggedInException | NotLoadedException | StatementNotExecutedException | NoRightException
                     | SwitchToNewModeImpossibleException e) {
                logger.error(e);
                Footer.displayError(Loc.get("ERROR_WHILE_DELETING_THE_ENTRY"));
            } catch (RuntimeException e) {
                logger.error(e);
                Footer.displayError(e.getMessage() != null ? e.getMessage() : Loc.get("ERROR_WHILE_DELETING_THE_ENTRY"));
            } finally {
                Footer.stopWorking();
            }
        });
    }

    /**
     * Shows the entry after (next) or before the entry shown, as the manager orders them.
     */
    private void displayNeighbourEntry(boolean next) {
        if (entryData == null) {
            return;
        }
        try {
            AbstractBaseEntryManager manager = getManager();
            EntryDataSet neighbour = null;
            if (manager instanceof IScrollableManager) {
                IScrollableManager scrollable = (IScrollableManager) manager;
                neighbour = next ? scrollable.loadNextEntry(entryData) : scrollable.loadPreviousEntry(entryData);
            }
            if (neighbour == null || neighbour.getEntryKey() == null) {
                Footer.displayWarning(Loc.get(next ? "NO_NEXT_ENTRY" : "NO_PREVIOUS_ENTRY"));
                return;
            }
            getEntryController().loadAndDisplayEntry(manager, neighbour.getEntryKey(), editable);
        } catch (Exception e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_LOADING_THE_ENTRY"));
        }
    }
}
