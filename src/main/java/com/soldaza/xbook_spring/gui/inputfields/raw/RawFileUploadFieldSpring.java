package com.soldaza.xbook_spring.gui.inputfields.raw;

import com.soldaza.xbook_spring.UploadFile;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextField;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One file to upload: the path of a local file (typed or chosen), a button showing the file and a
 * button clearing the field. A field loaded from a stored entity keeps that entity; a field
 * without an entity stands for a file not uploaded yet, whose name, path and content
 * populateEntity puts into a new entity.
 *
 * @param <T> the entity type of the uploaded files
 */
public class RawFileUploadFieldSpring<T extends UploadFile> extends JPanel {

    private static final Logger logger = LogManager.getLogger(RawFileUploadFieldSpring.class);

    private final ArrayList<FileNameExtensionFilter> fileFilter;
    private final XTextField textField;
    private final JButton buttonChoose;
    private final JButton buttonView;
    private final JButton buttonClear;
    private final JLabel labelStatus;
    private T entity;
    /**
     * Set while load fills the text field, so the document events this fires do not count as a
     * change by the user.
     */
    private boolean loading;

    public RawFileUploadFieldSpring(ArrayList<FileNameExtensionFilter> fileFilter) {
        super(new BorderLayout(4, 0));
        setOpaque(false);
        // A null list means no filters, so the chooser keeps offering all files.
        this.fileFilter = fileFilter == null ? new ArrayList<>() : fileFilter;

        textField = new XTextField();
        // Every change of the text, typed or set in code, reaches inputChanged.
        textField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                inputChanged();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                inputChanged();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                inputChanged();
            }
        });

        buttonChoose = new JButton("...");
        buttonChoose.setToolTipText(Loc.get("CHOOSE_FILE"));
        buttonChoose.addActionListener(e -> chooseFile());
        buttonView = new JButton(Loc.get("VIEW"));
        buttonView.addActionListener(e -> viewFile());
        buttonClear = new JButton(Loc.get("REMOVE"));
        buttonClear.addActionListener(e -> clear());

        labelStatus = new JLabel();
        labelStatus.setFont(Fonts.FONT_STANDARD);
        labelStatus.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        buttons.setOpaque(false);
        buttons.add(labelStatus);
        buttons.add(buttonChoose);
        buttons.add(buttonView);
        buttons.add(buttonClear);
        add(BorderLayout.CENTER, textField);
        add(BorderLayout.EAST, buttons);
        // The field starts empty, so the status starts blank.
        updateStatus();
    }

    private void inputChanged() {
        if (!loading) {
            onInputChanged();
        }
    }

    /**
     * Runs after the user changed the path; shows whether the path leads to a file.
     */
    protected void onInputChanged() {
        updateStatus();
    }

    private void updateStatus() {
        // The order matters. An unchanged stored path shows UPLOADED even when no local file
        // exists there, and only other text is checked on disk.
        if (getText().isEmpty()) {
            labelStatus.setText("");
        } else if (entity != null && isUnchangedStoredPath()) {
            labelStatus.setText(Loc.get("UPLOADED"));
        } else if (isValidPath()) {
            labelStatus.setText(Loc.get("NOT_UPLOADED_YET"));
        } else {
            labelStatus.setText(Loc.get("FILE_NOT_FOUND"));
        }
    }

    private boolean isUnchangedStoredPath() {
        // A stored entity without a path is matched by its file name instead.
        String stored = entity.getPath() != null ? entity.getPath() : entity.getFileName();
        return stored != null && stored.equals(getText());
    }

    private void chooseFile() {
        JFileChooser chooser = new JFileChooser();
        if (!fileFilter.isEmpty()) {
            // When filters are given, only they are offered. Otherwise the chooser keeps its
            // all-files filter.
            chooser.setAcceptAllFileFilterUsed(false);
            for (FileNameExtensionFilter filter : fileFilter) {
                chooser.addChoosableFileFilter(filter);
            }
        }
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Backslashes become slashes, e.g. C:\data\a.pdf gives C:/data/a.pdf, so the text
            // never holds a backslash from the chooser.
            setText(chooser.getSelectedFile().getAbsolutePath().replace("\\", "/"));
            onInputChanged();
        }
    }

    /**
     * Opens the file with the program the system uses for it: the local file if it exists,
     * otherwise the uploaded content of the stored entity, written to a temporary file.
     */
    private void viewFile() {
        // Opening files is not available everywhere, e.g. in a headless environment. In that case
        // the method warns instead of failing.
        if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            Footer.displayWarning(Loc.get("OPENING_FILES_IS_NOT_SUPPORTED"));
            return;
        }
        try {
            File file = null;
            // A local file at the path wins over the uploaded content, even when both exist.
            if (isValidLocalPath()) {
                file = new File(getText());
            } else if (entity != null && entity.getData() != null) {
                String name = entity.getFileName() == null ? "file" : entity.getFileName();
                // Only the extension is kept, so the system picks the program by it. E.g.
                // "report.pdf" gives a temporary file starting with upload_ and ending in .pdf; a
                // name without a dot gets no extension.
                int dot = name.lastIndexOf('.');
                Path temp = Files.createTempFile("upload_", dot >= 0 ? name.substring(dot) : "");
                Files.write(temp, entity.getData());
                // The temporary file is removed when the JVM exits, not when the viewer closes.
                temp.toFile().deleteOnExit();
                file = temp.toFile();
            }
            if (file == null) {
                Footer.displayWarning(Loc.get("FILE_NOT_FOUND"));
                return;
            }
            Desktop.getDesktop().open(file);
        } catch (IOException e) {
            logger.error(e);
            Footer.displayError(Loc.get("ERROR_WHILE_OPENING_THE_FILE"));
        }
    }

    /**
     * Shows the stored file of the entity and keeps the entity.
     */
    public void load(T entity) {
        // entity must not be null, because its path is read directly. The entity is set before the
        // text so the status check can see it.
        this.entity = entity;
        loading = true;
        try {
            String path = entity.getPath() != null ? entity.getPath() : entity.getFileName();
            textField.setText(path == null ? "" : path);
        } finally {
            loading = false;
        }
        // The document events were suppressed and did not update the status, so it is set here
        // once.
        updateStatus();
    }

    /**
     * Puts name, path and content of the file at the path into the entity.
     */
    public void populateEntity(T newEntity) {
        // The text is trimmed by getText. The file name is its last part, e.g. "C:/data/a.pdf"
        // gives "a.pdf".
        String text = getText();
        newEntity.setPath(text);
        newEntity.setFileName(new File(text).getName());
        try {
            // On a read error the entity keeps the new path and name, but its data stays as it
            // was. The error is shown and not thrown, so the caller gets no exception.
            newEntity.setData(Files.readAllBytes(Paths.get(text)));
        } catch (IOException | InvalidPathException e) {
            logger.error("Could not read the file " + text, e);
            Footer.displayError(Loc.get("ERROR_WHILE_READING_THE_FILE", text));
        }
    }

    /**
     * Whether the field holds a stored file or the path of an existing local file.
     */
    public boolean isValidPath() {
        // A stored file counts as valid even when its path no longer exists locally.
        if (entity != null && isUnchangedStoredPath()) {
            return true;
        }
        return isValidLocalPath();
    }

    private boolean isValidLocalPath() {
        String text = getText();
        if (text.isEmpty()) {
            return false;
        }
        try {
            // A directory, a missing path, or text that cannot be parsed as a path gives false.
            return Files.isRegularFile(Paths.get(text));
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Empties the field; it no longer stands for a stored file.
     */
    public void clear() {
        // The entity is dropped before the text changes. The status that follows therefore can no
        // longer read UPLOADED.
        entity = null;
        setText("");
    }

    /**
     * The stored entity shown in the field, or null for a file not uploaded yet.
     */
    public T getEntity() {
        return entity;
    }

    public String getText() {
        // Trimmed, so text made only of spaces counts as empty.
        return textField.getText().trim();
    }

    public void setText(String text) {
        // Null shows as an empty field.
        textField.setText(text == null ? "" : text);
        updateStatus();
    }

    public JTextField getTextField() {
        return textField;
    }

    public JButton getButtonView() {
        return buttonView;
    }

    public JButton getButtonClear() {
        return buttonClear;
    }

    public JLabel getLabelStatus() {
        return labelStatus;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        buttonChoose.setEnabled(enabled);
        buttonClear.setEnabled(enabled);
        buttonView.setEnabled(enabled);
    }
}
