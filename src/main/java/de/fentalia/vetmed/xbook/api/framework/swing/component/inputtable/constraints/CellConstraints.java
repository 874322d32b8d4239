package de.fentalia.vetmed.xbook.api.framework.swing.component.inputtable.constraints;

/**
 * Placement of cells in an input table row, similar to grid bag constraints: a width weight, the
 * position (gridX 0 starts the row, any other value places the cell behind the previous one;
 * gridY is the line offset inside the row) and the number of columns and lines a cell spans. One
 * instance may be shared by several cells.
 */
public class CellConstraints {

    private final int weightX;
    private final int gridX;
    private final int gridY;
    private final int gridWidth;
    private final int gridHeight;

    public CellConstraints(int weightX, int gridX, int gridY, int gridWidth, int gridHeight) {
        // Weight and spans are at least 1 and positions at least 0, so these factors never make a
        // cell width in a row zero or negative.
        this.weightX = Math.max(1, weightX);
        this.gridX = Math.max(0, gridX);
        this.gridY = Math.max(0, gridY);
        this.gridWidth = Math.max(1, gridWidth);
        this.gridHeight = Math.max(1, gridHeight);
    }

    public int getWeightX() {
        return weightX;
    }

    /**
     * Whether a cell placed with these constraints starts its row.
     */
    public boolean isRowStart() {
        // Only gridX 0 matters; the size of any other value is ignored.
        return gridX == 0;
    }

    public int getGridY() {
        return gridY;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }
}
