/*
 * Multi-select combo input whose choices come from two sources: the hashed code table entries for
 * its column, and input unit information fetched through the project controller with the service
 * given at construction. Typed custom values are allowed, and they are moved into the selection
 * list on demand. A value update event reloads the field.
 */
package com.soldaza.xbook_spring.gui.inputfields.combos;

import com.soldaza.xbook_spring.controller.AbstractProjectSpringController;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.event.ValueEventListener;
import de.fentalia.vetmed.xbook.api.exception.NotLoadedException;
import de.fentalia.vetmed.xbook.api.exception.NotLoggedInException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.XComboBox;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.combos.InputMultiComboTextBox;

import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class InputMultiComboTextBoxSpring extends InputMultiComboTextBox implements ValueEventListener {
    private static final Logger logger = LogManager.getLogger(InputMultiComboTextBoxSpring.class);

    protected AbstractBaseService service;

    public InputMultiComboTextBoxSpring(ColumnType columnType, String tablename, AbstractBaseService service) {
        super(columnType, tablename);
        this.service = service;
    }

    @Override
    public ArrayList<String> getData() {
        try {
            ArrayList<String> data = new ArrayList<>();

            // The choice list starts with an empty string, followed by the code table values and
            // then the service values; duplicates between the two sources are kept.
            data.add("");
            data.addAll(apiControllerAccess.getHashedCodeTableEntries(columnType).values());
            // Requires apiControllerAccess to be an AbstractProjectSpringController, since it is
            // cast here before the service lookup.
            data.addAll(((AbstractProjectSpringController) apiControllerAccess).getInputUnitInformation(service, columnType.getColumnName()));

            return data;
        } catch (NotLoggedInException | StatementNotExecutedException | NotLoadedException ex) {
            logger.error(ex);
        }
        // Reached after any of the three caught exceptions is logged, so the combo then offers no
        // choices at all.
        return new ArrayList<>();
    }

    @Override
    public void onValueUpdated() {
        reloadInputField();
    }

    @Override
    protected void createFieldInput() {
        super.createFieldInput();
        // Allow custom values
        multiComboBox.getComboBox().setCustomInputEnabled(true);
    }

    @Override
    protected void customAddInputToList() {
        XComboBox combo = multiComboBox.getComboBox();
        String input = combo.getTextField().getText();
        // Takes the typed text out of the combo's items, moves it into the selection list and
        // empties the text field for the next entry.
        combo.removeItem(input);
        multiComboBox.addItemToList(input);
        combo.getTextField().setText("");
    }

    @Override
    protected void customDocumentListenerAction() {
        multiComboBox.getComboBox().setPopupVisible(false);
    }
}
