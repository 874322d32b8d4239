package de.fentalia.vetmed.xbook.implementation.xbook.gui.report;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.Component;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Save dialog for reports and exports. Before an existing file is overwritten it asks the user,
 * and keeps the dialog open when the user declines. The check includes the extension of the
 * chosen file type, which is appended to names typed without one.
 */
public class FileSaver extends JFileChooser {

    @Override
    public void approveSelection() {
        File target = getTargetFile();
        // Only save dialogs ask. The check uses the name with the appended extension, because that
        // is the file actually written.
        if (getDialogType() == SAVE_DIALOG && target != null && target.exists()) {
            int answer = JOptionPane.showConfirmDialog(this, Loc.get("FILE_ALREADY_EXISTS_OVERWRITE", target.getName()),
                    Loc.get("ATTENTION"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                // Returning without calling super keeps the dialog open, so the user can choose
                // another name.
                return;
            }
        }
        super.approveSelection();
    }

    /**
     * The selected file with the extension of the chosen file type appended when it is missing.
     */
    public File getTargetFile() {
        File selectedFile = getSelectedFile();
        FileFilter filter = getFileFilter();
        // Without a selection, or with a filter that has no extension list, the name is used as
        // typed.
        if (selectedFile == null || !(filter instanceof FileNameExtensionFilter)) {
            return selectedFile;
        }
        String[] extensions = ((FileNameExtensionFilter) filter).getExtensions();
        // Case is ignored, so "Report.PDF" already counts as having the extension "pdf".
        String name = selectedFile.getName().toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith("." + extension.toLowerCase())) {
                return selectedFile;
            }
        }
        // Only the first extension is appended. With the filter ("pdf"), "report" becomes
        // "report.pdf".
        return extensions.length == 0 ? selectedFile : new File(selectedFile.getPath() + "." + extensions[0]);
    }

    /**
     * Shows a save dialog on the event thread, whichever thread calls, offering the given file
     * types with the first one preselected.
     *
     * @return the chosen file including the extension of the chosen type, or null when cancelled
     */
    public static File chooseFile(final Component parent, final String suggestedName, final FileNameExtensionFilter... filters) {
        // The runnable runs on the event thread and cannot return a value, so the chosen file is
        // handed out through this reference.
        AtomicReference<File> chosen = new AtomicReference<>();
        Runnable dialog = () -> {
            FileSaver chooser = new FileSaver();
            // Without the all-files entry, a file type is always selected when filters are given,
            // so getTargetFile can append its extension.
            chooser.setAcceptAllFileFilterUsed(false);
            for (FileNameExtensionFilter filter : filters) {
                chooser.addChoosableFileFilter(filter);
            }
            if (filters.length > 0) {
                chooser.setFileFilter(filters[0]);
            }
            chooser.setSelectedFile(new File(suggestedName));
            if (chooser.showSaveDialog(parent) == APPROVE_OPTION) {
                // The target is read while the chooser still holds the selection and the chosen
                // filter.
                chosen.set(chooser.getTargetFile());
            }
        };
        // A failed dialog is treated like a cancel.
        if (!ComponentHelper.runOnEventThread(dialog, "The save dialog failed")) {
            return null;
        }
        return chosen.get();
    }
}
