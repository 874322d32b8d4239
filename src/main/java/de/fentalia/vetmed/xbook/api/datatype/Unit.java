package de.fentalia.vetmed.xbook.api.datatype;

/**
 * A unit of measurement offered next to a number field, e.g. "cm" with factor 10 to the base unit
 * "mm".
 */
public class Unit {

    private final String name;
    private final double factor;

    /**
     * @param name   the label of the unit
     * @param factor how many base units one of this unit is
     */
    public Unit(String name, double factor) {
        this.name = name;
        this.factor = factor;
    }

    public String getName() {
        return name;
    }

    /**
     * A value in base units is the entered value times the factor, e.g. 3 cm × 10 = 30 mm.
     */
    public double getFactor() {
        return factor;
    }

    @Override
    public String toString() {
        // Only the name is shown, so a combo box of units lists their labels.
        return name;
    }
}
