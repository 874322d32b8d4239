/*
 * Keeps a folder path as text in one column, with two buttons beside the text field: one picks a
 * folder in a dialog, the other opens the typed folder in the system's file manager. Every read
 * goes through getText, which trims, so saved, shown and checked paths carry no surrounding
 * blanks. Problems while opening are reported in the footer instead of being thrown.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.text.ITextField;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Input field for the path of a local folder: the path can be typed or chosen, and the folder can
 * be opened in the file manager of the system. The path is stored as text.
 */
public class InputOpenFolderButton extends AbstractInputElement implements ITextField {

    private static final Logger logger = LogManager.getLogger(InputOpenFolderButton.class);

    private final XTextField textField;
    private final JButton chooseButton;
    private final JButton openButton;

    public InputOpenFolderButton(ColumnType columnType) {
        super(columnType);
        textField = new XTextField();
        chooseButton = new JButton(Loc.get("CHOOSE"));
        chooseButton.addActionListener(e -> chooseFolder());
        openButton = new JButton(Loc.get("OPEN_FOLDER"));
        openButton.addActionListener(e -> openFolder());
    }

    @Override
    protected void createFieldInput() {
        // One row of two equal cells with a 4-pixel gap, so both buttons get the same width.
        JPanel buttons = new JPanel(new GridLayout(1, 2, 4, 0));
        buttons.setOpaque(false);
        buttons.add(chooseButton);
        buttons.add(openButton);
        JPanel panel = new JPanel(new BorderLayout(4, 0));
        panel.setOpaque(false);
        panel.add(BorderLayout.CENTER, textField);
        panel.add(BorderLayout.EAST, buttons);
        add(BorderLayout.CENTER, panel);
    }

    private void chooseFolder() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File current = new File(getText());
        // The dialog starts in the typed folder only if a path is given and exists; otherwise it
        // opens at the chooser's default place.
        if (!getText().isEmpty() && current.exists()) {
            chooser.setCurrentDirectory(current);
        }
        // Cancelling the dialog leaves the text unchanged; an accepted folder is stored as its
        // absolute path.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            setText(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    private void openFolder() {
        File folder = new File(getText());
        // An empty field, or a path that leads to a plain file or to nothing, gives a warning and
        // stops here.
        if (getText().isEmpty() || !folder.isDirectory()) {
            Footer.displayWarning(Loc.get("FOLDER_DOES_NOT_EXIST"));
            return;
        }
        // Checked before calling open, since not every platform offers a desktop or the open
        // action.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            Footer.displayWarning(Loc.get("OPENING_FOLDERS_IS_NOT_SUPPORTED"));
            return;
        }
        try {
            Desktop.getDesktop().open(folder);
        } catch (IOException e) {
            // The exception goes to the log while the user sees only the localized error.
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_OPENING_THE_FOLDER"));
        }
    }

    @Override
    public void load(DataSetOld data) {
        String value = getDataRow(data).get(columnType);
        // A missing value shows as an empty field.
        setText(value == null ? "" : value);
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        // saveValue gets the trimmed path and a flag telling whether it is empty.
        saveValue(data, getText(), getText().isEmpty());
    }

    @Override
    public void clear() {
        setText("");
    }

    @Override
    public void setText(String s) {
        // Null becomes an empty string, so getText can trim without a null check.
        textField.setText(s == null ? "" : s);
    }

    @Override
    public String getText() {
        return textField.getText().trim();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        components.add(textField);
        components.add(chooseButton);
        components.add(openButton);
        return components;
    }

    @Override
    public String getStringRepresentation() {
        return getText();
    }
}
