/*
 * Builds an export page that lists each ExportTable with its own check box, a single-table export
 * button and, optionally, a grid of attribute check boxes. It then passes the file name from
 * getFileName and the table list to ExportService.exportData. Selection state lives only in the
 * Swing check boxes, which the tables read when they write. The button bar fields are assigned in
 * getButtonBar and used in getContent, so getButtonBar has to run before getContent. Export
 * results and errors are reported through the Footer.
 */
package com.soldaza.xbook_spring.export;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.WrapLayout;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XImageButton;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XSubTitle;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ExportScreen extends AbstractContent {
    private static final Logger log = LoggerFactory.getLogger(ExportScreen.class);

    private XImageButton buttonExport;
    private XImageButton buttonSelectAll;
    private XImageButton buttonSelectNone;

    private final List<ExportTable<?,?>> exportTables;
    /**
     * When false, the attribute check boxes are still built and selected but hidden, so every
     * attribute of a selected table is exported.
     */
    private final boolean showInputFieldSelection;
    private final ExportService exportService;

    public ExportScreen(List<ExportTable<?,?>> exportTables) {
        this(exportTables, true);
    }

    public ExportScreen(List<ExportTable<?,?>> exportTables, boolean showInputFieldSelection) {
        this.exportTables = exportTables;
        this.showInputFieldSelection = showInputFieldSelection;
        // The service receives this screen and is assigned before init() builds the page.
        exportService = new ExportService(this);
        this.init();
    }

    @Override
    protected JPanel getContent() {
        JPanel contentPanel = new JPanel(new StackLayout());

        // These page-wide buttons call setSelectedAll, which flips only attribute check boxes,
        // unlike the gray bar buttons, which flip table check boxes.
        if (showInputFieldSelection) {
            XSubTitle allTitle = new XSubTitle(Loc.get("SELECT_ALL") + " / " + Loc.get("DESELECT_ALL"));
            contentPanel.add(allTitle);

            ComponentHelper.colorAllChildren(contentPanel, Colors.CONTENT_BACKGROUND, true);

            JPanel allButtonPanel = new JPanel();

            JButton allButtonSelectAll = new JButton(Loc.get("SELECT_ALL"));
            allButtonSelectAll.addActionListener(e -> setSelectedAll(true));
            allButtonPanel.add(allButtonSelectAll);
            JButton allButtonDeselectAll = new JButton(Loc.get("DESELECT_ALL"));
            allButtonDeselectAll.addActionListener(e -> setSelectedAll(false));
            allButtonPanel.add(allButtonDeselectAll);

            contentPanel.add(allButtonPanel);
        }

        for(ExportTable<?, ?> exportTable: exportTables)
        {
            JPanel multiWrapper = new JPanel(new BorderLayout());
            XImageButton singleExport = new XImageButton(Images.BUTTONPANEL_EXPORT);
            // Runs the single-table export directly on the event thread, unlike the bar's export
            // button, which starts a new thread.
            singleExport.addActionListener(e -> startExport(exportTable));
            singleExport.setToolTipText(Loc.get("EXPORT"));
            multiWrapper.add(BorderLayout.WEST, ComponentHelper.wrapComponent(singleExport, 3, 4, 2, 0));
            // Every table starts selected each time the content is built.
            exportTable.getTableCheckBox().setSelected(true);
            multiWrapper.add(BorderLayout.CENTER, ComponentHelper.wrapComponent(exportTable.getTableCheckBox(), 3, 4, 2, 0));

            // The gray bar buttons are created hidden and are shown here, so they stay hidden when
            // the table list is empty; repeating this for each table has no further effect.
            if (showInputFieldSelection){
                buttonSelectAll.setVisible(true);
                buttonSelectNone.setVisible(true);
            }

            // The same rule applies to the icon: the multi-export icon appears only once at least
            // one table exists.
            buttonExport.setIcon(Images.BUTTONPANEL_EXPORT_MULTI);

            JPanel tableBarWrapper = new JPanel(new BorderLayout());
            tableBarWrapper.add(BorderLayout.WEST, multiWrapper);
            tableBarWrapper.add(BorderLayout.CENTER, new XTitle(exportTable.getName()));
            contentPanel.add(tableBarWrapper);

            // Checkboxen
            JPanel tableSection = new JPanel(new WrapLayout());

            // Each attribute box gets a fixed 180 by 14 size for the wrap layout and starts
            // selected, so an export without user changes includes every attribute.
            for (ExportAttributeCheckBox<?> checkBox : exportTable.getAttributeCheckBoxes()) {
                checkBox.setBackground(Colors.CONTENT_BACKGROUND);
                checkBox.setPreferredSize(new Dimension(180, 14));
                checkBox.setSelected(true);

                tableSection.add(checkBox);
                if (!showInputFieldSelection){
                    checkBox.setVisible(false);
                }
            }

            contentPanel.add(ComponentHelper.wrapComponent(tableSection,
                    Colors.CONTENT_BACKGROUND, 0, 10, 10, 80));
            if (!showInputFieldSelection){
                tableSection.setVisible(false);
            }

            // Untermenü um alle in einer Sektion anzuwählen
            JPanel buttonPanel = new JPanel();
            if (showInputFieldSelection) {
                // This local button shadows the field of the same name and acts only on the
                // current table's attribute boxes; the lambda captures exportTable from the loop.
                JButton buttonSelectAll = new JButton(Loc.get("SELECT_ALL_IN_SECTION"));
                buttonSelectAll.addActionListener(e -> {
                    for (ExportAttributeCheckBox<?> checkBox : exportTable.getAttributeCheckBoxes()) {
                        checkBox.setSelected(true);
                    }
                });
                buttonPanel.add(buttonSelectAll);
                JButton buttonDeselectAll = new JButton(Loc.get("DESELECT_ALL_IN_SECTION"));
                buttonDeselectAll.addActionListener(e -> {
                    for (ExportAttributeCheckBox<?> checkBox : exportTable.getAttributeCheckBoxes()) {
                        checkBox.setSelected(false);
                    }
                });
                buttonPanel.add(buttonDeselectAll);
                contentPanel.add(buttonPanel);
            }
            if (!showInputFieldSelection){
                buttonPanel.setVisible(false);
            }
        }

        // A second colouring pass reaches the components added after the first call.
        ComponentHelper.colorAllChildren(contentPanel, Colors.CONTENT_BACKGROUND);

        return contentPanel;
    }

    @Override
    public ButtonPanel getButtonBar() {
        ButtonPanel buttonPanel = new ButtonPanel();

        // A fresh thread keeps the event thread free during the export; startExport hides the
        // progress bar back on the event thread.
        buttonExport = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_EAST,
                Images.BUTTONPANEL_EXPORT, Loc.get("EXPORT"), 1.7, e -> new Thread(this::startExport).start());

        if(showInputFieldSelection) {
            // These bar buttons toggle whether whole tables are exported and leave the attribute
            // choices untouched.
            buttonSelectAll = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_SELECTALL, Loc.get("SELECT_ALL"), e -> {
                for(ExportTable<?, ?> exportTable: exportTables) {
                    exportTable.getTableCheckBox().setSelected(true);
                }
            });
            buttonSelectAll.setStyle(XImageButton.Style.GRAY);
            buttonSelectAll.setVisible(false);

            buttonSelectNone = buttonPanel.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_SELECTNONE, Loc.get("REMOVE_ALL"), e -> {
                for(ExportTable<?, ?> exportTable: exportTables) {
                    exportTable.getTableCheckBox().setSelected(false);
                }
            });
            buttonSelectNone.setStyle(XImageButton.Style.GRAY);
            buttonSelectNone.setVisible(false);
        }

        return buttonPanel;
    }

    /**
     * Called on every export; a NotLoadedException thrown here is shown as NO_PROJECT_IS_LOADED.
     */
    protected abstract String getFileName() throws NotLoadedException;

    /**
     * Clears the other tables' check boxes, so only this table is exported, with its chosen
     * attributes.
     */
    private void startExport(ExportTable<?, ?> exportTable){
        // The other tables stay deselected after the export, so a later bar export uses this
        // narrowed choice.
        exportTables.forEach(table -> table.getTableCheckBox().setSelected(false));
        exportTable.getTableCheckBox().setSelected(true);
        startExport();
    }

    /**
     * A false result from exportData shows no message. An IllegalArgumentException is reported as
     * the file being in use, while I/O and format errors get the generic message.
     */
    private void startExport() {
        try {
            boolean result = exportService.exportData(getFileName(), exportTables);
            if(result) {
                Footer.displayConfirmation(Loc.get("EXPORT_SUCCESSFUL"));
            }
        } catch (IOException | InvalidFormatException ex) {
            log.error("Exception", ex);
            Footer.displayError(Loc.get("UNEXPECTED_ERROR_OCCURRED"));
        } catch (NotLoadedException e) {
            log.error("NotLoadedException", e);
            Footer.displayError(Loc.get("NO_PROJECT_IS_LOADED"));
        } catch (IllegalArgumentException ex) {
            log.error("IllegalArgumentException", ex);
            Footer.displayError(Loc.get("ERROR_FILE_IN_USE"));
        } finally {
            // Runs on success and on every error; invokeLater is needed because this may run on
            // the worker thread started from the bar.
            SwingUtilities.invokeLater(Footer::hideProgressBar);
        }
    }

    @Override
    public SidebarPanel getSideBar() {
        // There is no sidebar, and forceSidebar below does not demand one.
        return null;
    }

    @Override
    public boolean forceSidebar() {
        return false;
    }

    /**
     * Sets every attribute box across all tables, whether or not its table is selected; the table
     * check boxes keep their state.
     */
    protected void setSelectedAll(boolean selected) {
        exportTables.stream().flatMap(table -> table.getAttributeCheckBoxes().stream())
                .forEach(button -> button.setSelected(selected));
    }
}
