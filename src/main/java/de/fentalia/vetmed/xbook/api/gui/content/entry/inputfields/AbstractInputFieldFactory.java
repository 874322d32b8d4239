package de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.Unit;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.IButton;
import de.fentalia.vetmed.xbook.api.gui.content.entry.IEntry;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboIdBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboIdSearchBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboTextBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboTextBoxWithProjectData;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IComboTextBoxWithThesaurus;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IHierarchicComboBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.combo.IMultiComboIdBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.ICheckBox;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IDateChooser;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IIconButton;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IOpenURLButton;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IPlaceHolder;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IPlaceholderButton;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.ITimeChooser;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IUserDisplayField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.IYesNoField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IFloatField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IIntegerField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IIntegerSpinner;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IIntegerSpinnerWithAutoRaise;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IIntegerUnitField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.ILabeledFloatField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.ILabeledIntegerField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.IMinMaxFloatField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.INumberAsStringField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.numeric.INumberAsStringUnitField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.IFileNameChooser;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.IMultiTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ITextArea;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ITextField;

import java.util.ArrayList;

import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This class is designed to be a factory for creating input fields.
 * It provides a shared instance of itself and defines methods for creating different types of input fields.
 * Each method returns a specific type of input field with the given column type and any other necessary parameters.
 *
 */
public abstract class AbstractInputFieldFactory {

    /**
     * The shared instance of this class.
     */
    protected static AbstractInputFieldFactory factory;

    /**
     * This method returns the shared instance of this class.
     *
     * @return The shared instance of this class.
     */
    public static AbstractInputFieldFactory getFactory() {
        // Returns whatever is currently held in the protected static field. Nothing in this class
        // assigns it, so a concrete subclass has to store an instance there before any caller asks
        // for the factory. Until then this returns null, and chained calls such as
        // getFactory().createTextField(...) fail with a NullPointerException. Every caller shares
        // the single instance, so replacing the field changes which implementation builds all
        // later input fields.
        return factory;
    }

    /**
     * This method creates a text field with the given column type.
     *
     * @param columnType The column type for the text field.
     * @return A text field with the given column type.
     */
    public abstract ITextField createTextField(ColumnType columnType);

    /**
     * This method creates a text area with the given column type.
     *
     * @param columnType The column type for the text area.
     * @return A text area with the given column type.
     */
    public abstract ITextArea createTextArea(ColumnType columnType);

    /**
     * This method creates a multi text field with the given column type and label.
     *
     * @param columnType The column type for the multi text field.
     * @param label The label for the multi text field.
     * @return A multi text field with the given column type and label.
     */
    public abstract IMultiTextField createMultiTextField(ColumnType columnType, String label);

    /**
     * This method creates a file name chooser with the given column type and an ArrayList of FileNameExtensionFilters.
     *
     * @param columnType The column type for the file name chooser.
     * @param fileNameExtensionFilters The ArrayList of FileNameExtensionFilters for the file name chooser.
     * @return A file name chooser with the given column type and ArrayList of FileNameExtensionFilters.
     */
    public abstract IFileNameChooser createFileNameChooser(ColumnType columnType, ArrayList<FileNameExtensionFilter> fileNameExtensionFilters);

    /**
     * This method creates a float field with the given column type.
     *
     * @param columnType The column type for the float field.
     * @return A float field with the given column type.
     */
    public abstract IFloatField createFloatField(ColumnType columnType);

    /**
     * This method creates an integer field with the given column type.
     *
     * @param columnType The column type for the integer field.
     * @return An integer field with the given column type.
     */
    public abstract IIntegerField createIntegerField(ColumnType columnType);

    /**
     * This method creates an integer spinner with the given column type.
     *
     * @param columnType The column type for the integer spinner.
     * @return An integer spinner with the given column type.
     */
    public abstract IIntegerSpinner createIntegerSpinner(ColumnType columnType);

    /**
     * This method creates an integer spinner with auto raise with the given column type and label.
     *
     * @param columnType The column type for the integer spinner with auto raise.
     * @param label The label for the integer spinner with auto raise.
     * @return An integer spinner with auto raise with the given column type and label.
     */
    public abstract IIntegerSpinnerWithAutoRaise createIntegerSpinnerWithAutoRaise(ColumnType columnType, String label);

    /**
     * This method creates an integer unit field with the given column type and an ArrayList of Units.
     *
     * @param columnType The column type for the integer unit field.
     * @param units The ArrayList of Units for the integer unit field.
     * @return An integer unit field with the given column type and ArrayList of Units.
     */
    public abstract IIntegerUnitField createIntegerUnitField(ColumnType columnType, ArrayList<Unit> units);

    /**
     * This method creates a labeled float field with the given column type and label.
     *
     * @param columnType The column type for the labeled float field.
     * @param label The label for the labeled float field.
     * @return A labeled float field with the given column type and label.
     */
    public abstract ILabeledFloatField createLabeledFloatField(ColumnType columnType, String label);

    /**
     * This method creates a labeled integer field with the given column type and label.
     *
     * @param columnType The column type for the labeled integer field.
     * @param label The label for the labeled integer field.
     * @return A labeled integer field with the given column type and label.
     */
    public abstract ILabeledIntegerField createLabeledIntegerField(ColumnType columnType, String label);

    /**
     * This method creates a minimum and maximum float field with the given lower and upper column types and lower and upper labels.
     *
     * @param lowerColumnType The lower column type for the minimum and maximum float field.
     * @param upperColumnType The upper column type for the minimum and maximum float field.
     * @param lowerLabel The lower label for the minimum and maximum float field.
     * @param upperLabel The upper label for the minimum and maximum float field.
     * @return A minimum and maximum float field with the given lower and upper column types and lower and upper labels.
     */
    public abstract IMinMaxFloatField createMinMaxFloatField(ColumnType lowerColumnType, ColumnType upperColumnType, String lowerLabel, String upperLabel);

    /**
     * This method creates a number as string field with the given column type.
     *
     * @param columnType The column type for the number as string field.
     * @return A number as string field with the given column type.
     */
    public abstract INumberAsStringField createNumberAsStringField(ColumnType columnType);

    /**
     * This method creates a number as string unit field with the given column type and an ArrayList of Units.
     *
     * @param columnType The column type for the number as string unit field.
     * @param units The ArrayList of Units for the number as string unit field.
     * @return A number as string unit field with the given column type and ArrayList of Units.
     */
    public abstract INumberAsStringUnitField createNumberAsStringUnitField(ColumnType columnType, ArrayList<Unit> units);

    /**
     * This method creates a combo box with the given column type and ArrayList of strings.
     *
     * @param columnType The column type for the combo box.
     * @param strings The ArrayList of strings for the combo box.
     * @return A combo box with the given column type and ArrayList of strings.
     */
    public abstract IComboBox createComboBox(ColumnType columnType, ArrayList<String> strings);

    /**
     * This method creates a combo ID box with the given column type.
     *
     * @param columnType The column type for the combo ID box.
     * @return A combo ID box with the given column type.
     */
    public abstract IComboIdBox createComboIdBox(ColumnType columnType);

    /**
     * This method creates a combo ID search box with the given column type.
     *
     * @param columnType The column type for the combo ID search box.
     * @return A combo ID search box with the given column type.
     */
    public abstract IComboIdSearchBox createComboIdSearchBox(ColumnType columnType);

    /**
     * This method creates a combo text box with the given column type.
     *
     * @param columnType The column type for the combo text box.
     * @return A combo text box with the given column type.
     */
    public abstract IComboTextBox createComboTextBox(ColumnType columnType);

    /**
     * This method creates a combo text box with thesaurus with the given column type.
     *
     * @param columnType The column type for the combo text box with thesaurus.
     * @return A combo text box with thesaurus with the given column type.
     */
    public abstract IComboTextBoxWithThesaurus createComboTextBoxWithThesaurus(ColumnType columnType);

    /**
     * This method creates a combo text box with project data with the given column type and project column type.
     *
     * @param columnType The column type for the combo text box with project data.
     * @param projectColumnType The project column type for the combo text box with project data.
     * @return A combo text box with project data with the given column type and project column type.
     */
    public abstract IComboTextBoxWithProjectData createComboTextBoxWithProjectData(ColumnType columnType, ColumnType projectColumnType);

    /**
     * This method creates a hierarchic combo box with the given column type.
     *
     * @param columnType The column type for the hierarchic combo box.
     * @return A hierarchic combo box with the given column type.
     */
    public abstract IHierarchicComboBox createHierarchicComboBox(ColumnType columnType);

    /**
     * This method creates a multi combo ID box with the given column type and label.
     *
     * @param columnType The column type for the multi combo ID box.
     * @param label The label for the multi combo ID box.
     * @return A multi combo ID box with the given column type and label.
     */
    public abstract IMultiComboIdBox createMultiComboIdBox(ColumnType columnType, String label);

    /**
     * This method creates a button with the given column type and entry.
     *
     * @param columnType The column type for the button.
     * @param entry The entry for the button.
     * @return A button with the given column type and entry.
     */
    public abstract IButton createButton(ColumnType columnType, IEntry entry);

    /**
     * This method creates a check box with the given column type.
     *
     * @param columnType The column type for the check box.
     * @return A check box with the given column type.
     */
    public abstract ICheckBox createCheckBox(ColumnType columnType);

    /**
     * This method creates a date chooser with the given column type.
     *
     * @param columnType The column type for the date chooser.
     * @return A date chooser with the given column type.
     */
    public abstract IDateChooser createDateChooser(ColumnType columnType);

    /**
     * This method creates an icon button with the given column type and entry.
     *
     * @param columnType The column type for the icon button.
     * @param entry The entry for the icon button.
     * @return An icon button with the given column type and entry.
     */
    public abstract IIconButton createIconButton(ColumnType columnType, IEntry entry);

    /**
     * This method creates an open URL button with the given column type.
     *
     * @param columnType The column type for the open URL button.
     * @return An open URL button with the given column type.
     */
    public abstract IOpenURLButton createOpenURLButton(ColumnType columnType);

    /**
     * This method creates a place holder with the given identification.
     *
     * @param identification The identification for the place holder.
     * @return A place holder with the given identification.
     */
    public abstract IPlaceHolder createPlaceHolder(String identification);

    /**
     * This method creates a place holder button with the given identification and label.
     *
     * @param identification The identification for the place holder button.
     * @param label The label for the place holder button.
     * @return A place holder button with the given identification and label.
     */
    public abstract IPlaceholderButton createPlaceHolderButton(String identification, String label);

    /**
     * This method creates a time chooser with the given column type.
     *
     * @param columnType The column type for the time chooser.
     * @return A time chooser with the given column type.
     */
    public abstract ITimeChooser createTimeChooser(ColumnType columnType);

    /**
     * This method creates a user display field with the given column type.
     *
     * @param columnType The column type for the user display field.
     * @return A user display field with the given column type.
     */
    public abstract IUserDisplayField createUserDisplayField(ColumnType columnType);

    /**
     * This method creates a yes/no field with the given column type.
     *
     * @param columnType The column type for the yes/no field.
     * @return A yes/no field with the given column type.
     */
    public abstract IYesNoField createYesNoField(ColumnType columnType);
}
