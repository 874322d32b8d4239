/*
 * Ties a two-date chooser to two columns of the same row: the first is the field's own column, the
 * second is kept apart. Setting, reading and checking dates are delegated to the chooser, which
 * does the parsing; this class only decides which column each date goes to and how failures and
 * empty dates are handled.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.exception.IsAMandatoryFieldException;
import de.fentalia.vetmed.xbook.api.framework.swing.raw.RawTwoDatesChooser;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.miscellaneous.ITwoDatesChooser;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.ParseException;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Input field for a period: two dates, each stored as yyyy-MM-dd in its own column of the same
 * row. The field is titled with the first column; an empty date stores nothing.
 */
public class InputTwoDatesChooser extends AbstractInputElement implements ITwoDatesChooser {

    private static final Logger logger = LogManager.getLogger(InputTwoDatesChooser.class);

    private final ColumnType columnType2;
    private final RawTwoDatesChooser chooser;

    public InputTwoDatesChooser(ColumnType columnType1, ColumnType columnType2, RawTwoDatesChooser.LabelType labelType) {
        // The first column goes to the parent, so columnType in this class always means the first
        // date's column.
        super(columnType1);
        this.columnType2 = columnType2;
        chooser = new RawTwoDatesChooser(labelType);
        setGridX(2);
    }

    @Override
    protected void createFieldInput() {
        add(BorderLayout.CENTER, chooser);
    }

    @Override
    public void load(DataSetOld data) {
        DataRow row = getDataRow(data);
        // Each date is loaded in its own try, so a value in the first column that is no date does
        // not keep the second from loading; a failure is only logged.
        try {
            setDate1(row.get(columnType));
        } catch (ParseException e) {
            logger.warn("No date in " + columnType.getColumnName() + ": " + row.get(columnType));
        }
        try {
            setDate2(row.get(columnType2));
        } catch (ParseException e) {
            logger.warn("No date in " + columnType2.getColumnName() + ": " + row.get(columnType2));
        }
    }

    @Override
    public void save(DataSetOld data) throws IsAMandatoryFieldException {
        String date1 = getDate1();
        String date2 = getDate2();
        // The check fails only when both dates are empty, so one date alone is enough to save a
        // mandatory field.
        if (isMandatory() && date1.isEmpty() && date2.isEmpty()) {
            throw new IsAMandatoryFieldException(columnType);
        }
        DataRow row = getDataRow(data);
        // An empty date is not written, so that column keeps whatever the row held before; with
        // only the first date filled, only columnType gets a value.
        if (!date1.isEmpty()) {
            row.put(columnType, date1);
        }
        if (!date2.isEmpty()) {
            row.put(columnType2, date2);
        }
    }

    @Override
    public void clear() {
        chooser.clear();
    }

    @Override
    public void setDate1(String date) throws ParseException {
        chooser.setDate1(date);
    }

    @Override
    public String getDate1() {
        return chooser.getDate1();
    }

    @Override
    public void setDate2(String date) throws ParseException {
        chooser.setDate2(date);
    }

    @Override
    public String getDate2() {
        return chooser.getDate2();
    }

    @Override
    public boolean isValidInput() {
        return chooser.isValidInput();
    }

    @Override
    public ArrayList<Component> getMyFocusableComponents() {
        ArrayList<Component> components = new ArrayList<>();
        // Only the chooser's two text fields are offered for focus.
        components.add(chooser.getTextField1());
        components.add(chooser.getTextField2());
        return components;
    }

    @Override
    public String getStringRepresentation() {
        // Built from the typed text, not the stored form: if only the first field holds text A,
        // the result is "A - ", and with both empty it is "".
        String date1 = chooser.getTextField1().getText().trim();
        String date2 = chooser.getTextField2().getText().trim();
        if (date1.isEmpty() && date2.isEmpty()) {
            return "";
        }
        return date1 + " - " + date2;
    }
}
