/*
 * Extended panel that keeps a list of file upload rows for one column and syncs them with stored
 * entities through the input field's service. getContent builds a title, an add button that opens
 * a multi-select file chooser, and a stacked row area. load fills rows from inputField.getEntities
 * and remembers them as savedEntities. save then stores rows that have no entity yet and deletes
 * saved entities that no row still holds. allRows is the model, and updateRows rebuilds
 * rowsWrapper from it.
 */
package com.soldaza.xbook_spring.gui.inputfields.extendedPanels;

import com.soldaza.xbook_spring.UploadFile;
import com.soldaza.xbook_spring.gui.inputfields.texts.InputMultiFileUploadFieldSpring;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.controller.ApiControllerAccess;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.entry.IEntry;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.api.helper.StringHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.AbstractExtendedInputContent;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.project.AbstractProjectEdit;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExtendedMultiFileUploadFieldSpring<T extends UploadFile, S extends AbstractBaseService> extends AbstractExtendedInputContent {

    private static final Logger logger = LogManager.getLogger(ExtendedMultiFileUploadFieldSpring.class);

    private JPanel wrapper;
    private final InputMultiFileUploadFieldSpring<T, S> inputField;
    /**
     * Model of the current rows; a row's own clear also removes itself from this list through
     * getAllRows.
     */
    private final ArrayList<ExtendedRawFileUploadFieldSpring<T>> allRows = new ArrayList<ExtendedRawFileUploadFieldSpring<T>>();
    private JPanel rowsWrapper;
    protected ArrayList<FileNameExtensionFilter> fileFilter;
    private XButton buttonLoadMulti;
    private SidebarPanel sidebarPanel;
    protected ApiControllerAccess controller;
    /**
     * Per-file limit in megabytes, default 1000, compared against the file length in bytes.
     */
    protected int supportedFileSizeInMB = 1000;
    private final ColumnType columnType;

    /**
     * Entities from the last load; null until load runs, and save only computes deletions once it
     * is set.
     */
    private ArrayList<T> savedEntities;

    public ExtendedMultiFileUploadFieldSpring(ColumnType columnType, IEntry entry, InputMultiFileUploadFieldSpring<T, S> inputField,
                                              ArrayList<FileNameExtensionFilter> fileFilter) {
        super(entry);
        this.columnType = columnType;
        this.inputField = inputField;
        this.fileFilter = fileFilter;
        init();
    }

    public ExtendedMultiFileUploadFieldSpring(ColumnType columnType, AbstractProjectEdit projectEdit,
                                              InputMultiFileUploadFieldSpring<T, S> inputField, ArrayList<FileNameExtensionFilter> fileFilter) {
        super(projectEdit);
        this.columnType = columnType;
        this.inputField = inputField;
        this.fileFilter = fileFilter;
        init();
    }

    public ExtendedMultiFileUploadFieldSpring(ColumnType columnType, AbstractProjectEdit projectEdit, InputMultiFileUploadFieldSpring<T, S> inputField,
                                              ArrayList<FileNameExtensionFilter> fileFilter, SidebarPanel sidebarPanel) {
        // Delegates to the project edit constructor, so init runs before the sidebar is assigned.
        this(columnType, projectEdit, inputField, fileFilter);
        this.sidebarPanel = sidebarPanel;
    }

    public void setSupportedFileSizeInMB(int supportedFileSizeInMB) {
        this.supportedFileSizeInMB = supportedFileSizeInMB;
    }

    @Override
    protected JPanel getContent() {
        wrapper = new JPanel(new StackLayout());
        wrapper.setBackground(Colors.CONTENT_BACKGROUND);

        wrapper.add(new XTitle(columnType.getDisplayName()));

        JPanel buttonAddWrapper = new JPanel(new BorderLayout());
        buttonAddWrapper.setBackground(Colors.CONTENT_BACKGROUND);

        JPanel buttonAddWrapper2 = new JPanel(new FlowLayout());
        buttonAddWrapper2.setBackground(Colors.CONTENT_BACKGROUND);

        buttonLoadMulti = new XButton(Loc.get("ADD"));

        buttonLoadMulti.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            chooser.setMultiSelectionEnabled(true);
            // Only the given extension filters are offered, because the all-files filter is
            // switched off.
            chooser.setAcceptAllFileFilterUsed(false);

            for (FileNameExtensionFilter filter : fileFilter) {
                chooser.addChoosableFileFilter(filter);
            }

            int returnVal = chooser.showOpenDialog(ExtendedMultiFileUploadFieldSpring.this);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File[] files = chooser.getSelectedFiles();

                for (File file : files) {
                    // With the default 1000 MB the limit is 1000*1024*1024 = 1,048,576,000 bytes;
                    // a larger file gets an error dialog and no row, while the other selected
                    // files are still added.
                    if (file.length() > supportedFileSizeInMB * 1024 * 1024) {
                        JOptionPane.showMessageDialog(wrapper, "<html>" + Loc.get("MAXIMUM_FILE_SIZE_EXCEEDED_NOTIFICATION", file.getName(), supportedFileSizeInMB) + "</html>",
                                Loc.get("MAXIMUM_FILE_SIZE_EXCEEDED_NOTIFICATION_TITLE"), JOptionPane.ERROR_MESSAGE);
                    } else {
                        ExtendedRawFileUploadFieldSpring<T> row = addRow();
                        // Backslashes become forward slashes, so C:\a\b.pdf is stored as
                        // C:/a/b.pdf.
                        row.getField().setText(file.getAbsolutePath().replace("\\", "/"));
                    }
                }
            }
        });

        buttonAddWrapper2.add(buttonLoadMulti);
        buttonAddWrapper.add("West", buttonAddWrapper2);

        wrapper.add(ComponentHelper.wrapComponent(buttonAddWrapper, Colors.CONTENT_BACKGROUND, 10, 0, 10, 0));

        rowsWrapper = new JPanel(new StackLayout());
        wrapper.add(rowsWrapper);

        return wrapper;
    }

    protected ExtendedRawFileUploadFieldSpring<T> addRow() {
        ExtendedRawFileUploadFieldSpring<T> row = getNewRow();
        addRow(row);
        return row;
    }

    private void addRow(ExtendedRawFileUploadFieldSpring<T> row) {
        // Rows whose path text is empty are dropped before appending, so blank rows do not pile up
        // ahead of new ones.
        removeEmptyRows();

        rowsWrapper.add(row);
        allRows.add(row);
    }

    protected ExtendedRawFileUploadFieldSpring<T> getNewRow() {
        // Each row gets this panel, so the row can later remove itself from allRows and call
        // updateRows.
        ExtendedRawFileUploadFieldSpring<T> row = new ExtendedRawFileUploadFieldSpring<>(this, fileFilter);
        ComponentHelper.colorAllChildren(row, Colors.CONTENT_BACKGROUND);
        return row;
    }

    @Override
    public void setFocus() {
        //Not Needed
    }

    @Override
    public void actionOnDisconnect() {

    }

    @Override
    public SidebarPanel getSideBar() {
        // Creates a placeholder sidebar lazily when none was passed in.
        if (sidebarPanel == null) {
            sidebarPanel = new SidebarPanel("NO CONTENT");
        }
        return sidebarPanel;
    }

    @Override
    public void save(DataSetOld data) {
        //do nothing
    }

    public void save() {
        try {
            // New rows are saved first, then removed entities are deleted; each step catches its
            // own IOException, so a failed save does not skip the delete.
            inputField.getService().saveAll(getEntitiesToSave());
        } catch (IOException e) {
            Footer.displayError("ERROR_WHILE_SAVING_THE_FILES");
            logger.error(e);
        }
        try {
            if (savedEntities != null) {
                inputField.getService().deleteAll(getEntitiesToDelete());
            }
        } catch (IOException e) {
            Footer.displayError("ERROR_WHILE_SAVING_THE_FILES");
            logger.error(e);
        }
    }

    private ArrayList<T> getEntitiesToSave() {
        ArrayList<T> entitiesToSave = new ArrayList<>();
        for (ExtendedRawFileUploadFieldSpring<T> row : allRows) {
            // A row has no entity when it was added through the file chooser rather than by load.
            // Such a row fills a fresh entity from the input field, and that entity is saved.
            if (row.getField().getEntity() == null) {
                T newEntity = inputField.getNewEntity();
                row.getField().populateEntity(newEntity);
                entitiesToSave.add(newEntity);
            }
        }
        return entitiesToSave;
    }

    private ArrayList<T> getEntitiesToDelete() {
        ArrayList<T> entitiesToDelete = new ArrayList<>();
        // Compares with equals, so saved {A, B} against rows holding A plus a new file (entity
        // null) yields {B} to delete.
        for (T savedEntity : savedEntities) {
            boolean equal = false;
            for (ExtendedRawFileUploadFieldSpring<T> row : allRows) {
                T rowEntity = row.getField().getEntity();
                if (savedEntity.equals(rowEntity)) {
                    equal = true;
                    break;
                }
            }
            if (!equal) {
                entitiesToDelete.add(savedEntity);
            }
        }
        return entitiesToDelete;
    }

    @Override
    public void clear() {
        allRows.clear();
        inputField.removeIcon();
    }

    public void load() {
        try {
            // Replaces savedEntities with this result, which save later compares against; each
            // entity gets its own row and is loaded into its field.
            savedEntities = inputField.getEntities();
            for (T entity : savedEntities) {
                ExtendedRawFileUploadFieldSpring<T> row = addRow();
                row.getField().load(entity);
            }
        } catch (IOException e) {
            Footer.displayError("ERROR_WHILE_LOADING_FILE");
            logger.error(e);
        }
    }

    public ArrayList<String> getCurrentData() {
        ArrayList<String> data = new ArrayList<>();
        for (ExtendedRawFileUploadFieldSpring<T> row : allRows) {
            String path = row.getField().getTextField().getText();
            // Rows with an empty path are left out of the data.
            if (!path.isEmpty()) {
                data.add(path);
            }
        }
        return data;
    }

    @Override
    public boolean isValidInput() {
        return true;
    }

    @Override
    public String getStringRepresentation() {
        // String needs to be cut
        StringBuilder value = new StringBuilder();
        // Each path is followed by a comma, for example "a,b,", before the string and the
        // separator are passed to StringHelper.cutString.
        for (String s : getCurrentData()) {
            value.append(s).append(",");
        }
        // Cut given String
        return StringHelper.cutString(value.toString(), ",");
    }

    public void updateRows() {
        updateRows(true);
    }

    public void updateRows(boolean setDefaultIcon) {
        rowsWrapper.removeAll();
        // rowsWrapper is emptied and refilled in allRows order, so its children match the model
        // after rows are removed.
        ArrayList<ExtendedRawFileUploadFieldSpring<T>> allRowsCopy = new ArrayList<>(allRows);

        for (ExtendedRawFileUploadFieldSpring<T> row : allRowsCopy) {
            rowsWrapper.add(row);
        }

        // Swing needs revalidate and repaint to lay out and draw the changed children.
        revalidate();
        repaint();

        // With no rows left the icon is removed; when setDefaultIcon is true, which the no-arg
        // overload passes, setDefaultIcon is still called afterwards.
        if (allRows.isEmpty()) {
            inputField.removeIcon();
        }

        if (setDefaultIcon) {
            inputField.setDefaultIcon();
        }
    }

    @Override
    public boolean checkContent() {
        boolean status = true;
        for (ExtendedRawFileUploadFieldSpring<T> row : allRows) {
            // Every invalid row turns red, not just the first; the row's onInputChanged sets the
            // text back to black once its input changes.
            if (!row.getField().isValidPath()) {
                row.getField().getTextField().setForeground(Color.red);
                status = false;
            }
        }
        if (!status) {
            Footer.displayWarning(Loc.get("THERE_ARE_INVALID_PATHS"));
        }
        return status;
    }

    private void removeEmptyRows() {
        // Iterates over a copy so rows can be removed from allRows inside the loop without a
        // ConcurrentModificationException.
        ArrayList<ExtendedRawFileUploadFieldSpring<T>> allRowsCopy = new ArrayList<>(allRows);

        for (ExtendedRawFileUploadFieldSpring<T> row : allRowsCopy) {
            if (row.getField().getText().isEmpty()) {
                allRows.remove(row);
            }
        }
        // Rebuilds the view, which with the default flag also resets the input field's icon.
        updateRows();
    }

    public ArrayList<ExtendedRawFileUploadFieldSpring<T>> getAllRows() {
        return this.allRows;
    }

    public XButton getButtonLoadMulti() {
        return buttonLoadMulti;
    }
}
