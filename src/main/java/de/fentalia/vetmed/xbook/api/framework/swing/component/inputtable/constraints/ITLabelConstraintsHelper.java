package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints;

import de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints.field.LabelConstraints;

import javax.swing.JLabel;

/**
 * Wraps the constraints of a label cell, such as a column heading of an input table.
 */
public class ITLabelConstraintsHelper {

    private final LabelConstraints constraints;

    public ITLabelConstraintsHelper(LabelConstraints constraints) {
        this.constraints = constraints;
    }

    public LabelConstraints getConstraints() {
        return constraints;
    }

    /**
     * The width weight of the label; ITTableRow.addCell combines it with the label constraints'
     * line count.
     */
    public int getWidth() {
        return constraints.getWidth();
    }

    public JLabel createLabel() {
        return constraints.createLabel();
    }
}
