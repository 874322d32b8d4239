/*
 * Fits the inherited code table editor to a Spring-backed controller. initController installs a
 * CodeTableEditorSpringController, and empty overrides leave out the deleted-entries check box and
 * combo box. The table gets ID/Value/ParentID headlines. The CRUD button bar gains a delete button
 * that runs deleteCodeTableValue on a new thread. That method reads the current input, asks the
 * controller to delete it from the table selected in the combo box, then reloads the table and
 * clears the inputs.
 */
package com.soldaza.xbook_spring.gui.code_table_editor;

import com.soldaza.xbook_spring.controller.CodeTableEditorSpringController;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTextBlock;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XTitle;
import de.fentalia.vetmed.xbook.api.gui.content.ButtonPanel;
import de.fentalia.vetmed.xbook.api.gui.footer.Footer;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.code_table_editor.AbstractCodeTableEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractCodeTableEditorSpring extends AbstractCodeTableEditor {

    private static final Logger logger = LogManager.getLogger(AbstractCodeTableEditorSpring.class);

    @Override
    protected void initController() {
        // The superclass types this field generally; deleteCodeTableValue casts it back to
        // CodeTableEditorSpringController, so it must stay this type.
        codeTableEditorController = new CodeTableEditorSpringController(this);
    }

    @Override
    protected void addCheckBoxShowDeletedEntries(JPanel panel) { }

    @Override
    protected void addComboBoxDeleted(JPanel panel) { }

    @Override
    protected String[] getHeadlines(boolean withParentId) {
        ArrayList<String> headlines = new ArrayList<>();
        headlines.add("ID");
        headlines.add("Value");
        // Gives two or three column titles: withParentId adds ParentID as the third, while false
        // gives just {ID, Value}.
        if (withParentId) {
            headlines.add("ParentID");
        }
        return headlines.toArray(new String[0]);
    }

    @Override
    protected void addInformationText(JPanel panel) {
        XTitle titleTable = new XTitle(Loc.get("INFORMATION"));
        panel.add(ComponentHelper.wrapComponent(titleTable, 0, 0, 10, 0));
        XTextBlock infoText = new XTextBlock(Loc.get("INFO_THESAURUS_EDITOR_SPRING"));
        panel.setPreferredSize(new Dimension(300, 400));
        panel.add("East", infoText);
    }

    @Override
    protected void clearTextFieldParentId() {
        textFieldParentId.setText(null);
    }

    @Override
    protected ButtonPanel getCrudButtonBar() {
        ButtonPanel crudButtonBar = super.getCrudButtonBar();
        crudButtonBar.addImageButton(ButtonPanel.Position.NORTH_WEST, Images.BUTTONPANEL_DELETE,
                "<html><center>" + Loc.get("DELETE") + "</center></html>", 1.7, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The delete runs on its own thread, so the controller call does not hold up the
                // Swing event thread that fired the button.
                new Thread(new Runnable() {
                    public void run() {
                        deleteCodeTableValue();
                    }
                }).start();
            }
        });
        return crudButtonBar;
    }

    private void deleteCodeTableValue() {
        codeTableValue = getInsertedCodeTableValue();

        // An entry counts as selected only when it has a non-null, non-empty ID; otherwise a
        // NO_ENTRY_SELECTED error is shown and nothing is deleted.
        if (codeTableValue != null && codeTableValue.getId() != null && !codeTableValue.getId().isEmpty()) {
            String tableName = getSelectedTableNameOfComboBox();

            try {
                ((CodeTableEditorSpringController) codeTableEditorController).deleteValueOfCodeTable(tableName, codeTableValue);
            } catch (StatementNotExecutedException | IOException | NotLoggedInException e) {
                Footer.displayError(Loc.get("NOT_LOGGED_IN"));
                logger.error(e);
            }
            // Reloading and clearing also run after a caught exception, so the table shows the
            // stored state after the attempt.
            fillTableWithValues(tableName);
            clearInputFields();
        } else {
            Footer.displayError(Loc.get("NO_ENTRY_SELECTED"));
        }
    }
}
