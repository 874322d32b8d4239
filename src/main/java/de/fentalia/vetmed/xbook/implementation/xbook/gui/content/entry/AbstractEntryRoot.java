package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry;

import de.fentalia.vetmed.xbook.api.exception.WrongModeException;
import de.fentalia.vetmed.xbook.api.framework.swing.layout.StackLayout;
import de.fentalia.vetmed.xbook.api.gui.content.AbstractContent;
import de.fentalia.vetmed.xbook.api.gui.content.Content;
import de.fentalia.vetmed.xbook.api.gui.content.entry.IEntry;
import de.fentalia.vetmed.xbook.api.gui.content.entry.inputfields.IInputElement;
import de.fentalia.vetmed.xbook.api.gui.sidebar.SidebarPanel;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.AbstractInputElement;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.abstracts.InterfaceUpdateableInputField;
import de.fentalia.vetmed.xbook.implementation.xbook.gui.content.entry.inputfields.miscellaneous.InputCustomLineBreak;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the entry masks: a screen of collapsible sections, each holding input fields laid out in
 * a grid. It keeps track of the fields, shows the help of the field that has the focus in the
 * sidebar and updates the fields that depend on others.
 */
public abstract class AbstractEntryRoot extends AbstractContent implements IEntry {

    private static final Logger logger = LogManager.getLogger(AbstractEntryRoot.class);

    /**
     * Width and height of one cell of the section grid, and the gap between cells, in pixels.
     */
    private static final int CELL_WIDTH = 220;
    private static final int CELL_HEIGHT = 52;
    private static final int CELL_GAP = 8;

    private final ArrayList<AbstractInputElement> inputElements = new ArrayList<>();
    private final ArrayList<CustomCollapsibleTitle> sections = new ArrayList<>();
    private JPanel sectionsPanel;
    private AbstractInputElement focusedField;

    protected AbstractEntryRoot() {
        super();
    }

    /**
     * Adds the sections of the mask through addSection.
     */
    public abstract void composeSections();

    @Override
    protected JPanel getContent() {
        // Both lists are cleared so that building the content again does not keep fields and
        // sections from an earlier build.
        inputElements.clear();
        sections.clear();
        // The panel exists before composeSections runs, so addSection can put every section
        // straight into it.
        sectionsPanel = new JPanel(new StackLayout());
        sectionsPanel.setBackground(Colors.CONTENT_BACKGROUND);
        sectionsPanel.setBorder(BorderFactory.createEmptyBorder(6, 10, 10, 10));
        composeSections();
        return sectionsPanel;
    }

    /**
     * Adds an expanded section with the given fields.
     */
    public CustomCollapsibleTitle addSection(String title, ArrayList<AbstractInputElement> elements) {
        return addSection(title, elements, true, false);
    }

    /**
     * Adds a section with the given fields.
     *
     * @param expanded whether the section is shown expanded
     * @param withSubSections whether the section groups sub-sections (added with
     *        addSubCollapsibleTitle) below its own fields
     */
    public CustomCollapsibleTitle addSection(String title, ArrayList<AbstractInputElement> elements, boolean expanded,
                                             boolean withSubSections) {
        return addSection(title, elements, expanded, withSubSections, false, null);
    }

    /**
     * Adds a section with the given fields.
     *
     * @param expanded whether the section is shown expanded
     * @param withSubSections whether the section groups sub-sections (added with
     *        addSubCollapsibleTitle) below its own fields
     * @param useOwnPanel whether the fields are put into the given panel, with its layout, instead
     *        of the grid of the section
     * @param ownPanel the panel for the fields
     */
    public CustomCollapsibleTitle addSection(String title, ArrayList<AbstractInputElement> elements, boolean expanded,
                                             boolean withSubSections, boolean useOwnPanel, JPanel ownPanel) {
        // Without a panel of its own, or when that panel is null, the fields go into a new section
        // grid.
        JPanel fieldsPanel = useOwnPanel && ownPanel != null ? ownPanel : new JPanel(new SectionGridLayout());
        fieldsPanel.setOpaque(false);
        for (AbstractInputElement element : elements) {
            element.setEntry(this);
            element.create();
            inputElements.add(element);
            fieldsPanel.add(element);
        }
        CustomCollapsibleTitle section = new CustomCollapsibleTitle(title, expanded);
        // A section meant for sub-sections that has no fields of its own gets no fields panel. Its
        // visibility then follows its sub-sections alone.
        if (!elements.isEmpty() || !withSubSections) {
            section.addToBody(fieldsPanel);
        }
        sections.add(section);
        // Before the content is built, a section is only recorded in the list and is not shown.
        if (sectionsPanel != null) {
            sectionsPanel.add(section);
        }
        return section;
    }

    /**
     * All input fields of the mask, in the order they were added.
     */
    public ArrayList<AbstractInputElement> getInputElements() {
        // The list itself is returned, not a copy; its order is the order in which the updates
        // run.
        return inputElements;
    }

    // ---------------------------------------------------------------------------------------------
    // UpdateableEntry

    @Override
    public void updateUpdateableInputFields() {
        // A plain update is the same as the update for a single entry.
        updateUpdateableInputFieldsSingle();
    }

    @Override
    public void updateUpdateableInputFieldsSingle() {
        for (AbstractInputElement element : inputElements) {
            if (element instanceof InterfaceUpdateableInputField) {
                ((InterfaceUpdateableInputField) element).updateInputFieldSingle();
            }
        }
    }

    @Override
    public void updateUpdateableInputFieldsMultiEdit() {
        for (AbstractInputElement element : inputElements) {
            if (element instanceof InterfaceUpdateableInputField) {
                ((InterfaceUpdateableInputField) element).updateInputFieldMultiEdit();
            }
        }
    }

    /**
     * Updates the updateable fields that depend on the given field.
     */
    protected void updateFieldsDependingOn(AbstractInputElement changed, boolean multiEdit) {
        // Only fields that name the changed field directly are updated; fields depending on those
        // are not updated in turn.
        for (AbstractInputElement element : inputElements) {
            if (element instanceof InterfaceUpdateableInputField
                    && ((InterfaceUpdateableInputField) element).getDependentOnFields().contains(changed)) {
                if (multiEdit) {
                    ((InterfaceUpdateableInputField) element).updateInputFieldMultiEdit();
                } else {
                    ((InterfaceUpdateableInputField) element).updateInputFieldSingle();
                }
            }
        }
    }

    /**
     * The help of the field that has the focus; null while no field has it.
     */
    @Override
    public SidebarPanel getSideBar() {
        return focusedField == null ? null : focusedField.getSidebar();
    }

    /**
     * Takes the focus away from the fields, so that they finish their input (e.g. format a date)
     * before the values are read.
     */
    @Override
    public void removeCurrentFocus() {
        Runnable clear = () -> KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        // invokeAndWait cannot be called on the event dispatch thread, so there the focus is
        // cleared directly. Elsewhere the call waits, so the fields have finished their input
        // before the values are read.
        if (SwingUtilities.isEventDispatchThread()) {
            clear.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(clear);
            } catch (Exception e) {
                // A failure is only logged, and the caller goes on to read the values.
                logger.warn("Could not remove the focus", e);
            }
        }
    }

    /**
     * Remembers the field with the focus and shows its help in the sidebar. The field that had the
     * focus before counts as finished: the fields depending on it are updated.
     */
    @Override
    public void setInputFieldFocused(IInputElement inputField) {
        AbstractInputElement previous = focusedField;
        // Focus on an input that is not an AbstractInputElement clears the remembered field.
        focusedField = inputField instanceof AbstractInputElement ? (AbstractInputElement) inputField : null;
        // Focusing the same field again does not count as finishing it.
        if (previous != null && previous != focusedField) {
            inputFieldFinished(previous);
        }
        // If the new field has no help, the sidebar keeps showing what it showed before.
        if (focusedField != null && focusedField.getSidebar() != null) {
            Content.setSidebar(focusedField.getSidebar());
        }
    }

    /**
     * Runs when the user leaves a field for another one.
     */
    protected void inputFieldFinished(AbstractInputElement field) {
        updateFieldsDependingOn(field, false);
    }

    /**
     * Hides the sections whose fields are all hidden and shows the others.
     */
    @Override
    public void updateInputFieldVisibility() {
        for (CustomCollapsibleTitle section : sections) {
            section.updateVisibility();
        }
        revalidate();
        repaint();
    }

    /**
     * Takes back the change of a field in a mask editing several entries; a single entry mask has
     * nothing to take back.
     */
    @Override
    public void revertMultiEditInputField(AbstractInputElement inputElement) throws WrongModeException {
        // This mask always refuses; a mask editing several entries has to override this.
        throw new WrongModeException("Only a mask editing several entries can take back the change of a field.");
    }

    // ---------------------------------------------------------------------------------------------
    // Sections

    /**
     * A section of the mask: a title bar that expands and collapses the section, the section's
     * fields and the sub-sections grouped in it.
     */
    public class CustomCollapsibleTitle extends JPanel {

        private final String title;
        private final JLabel titleLabel;
        private final JPanel body;
        private final List<CustomCollapsibleTitle> subSections = new ArrayList<>();
        private final List<Component> fieldPanels = new ArrayList<>();
        private boolean expanded;

        /**
         * Sections are created only through addSection, which registers them in the outer list of
         * sections.
         */
        CustomCollapsibleTitle(String title, boolean expanded) {
            super(new BorderLayout());
            this.title = title;
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
            titleLabel = new JLabel();
            titleLabel.setFont(Fonts.FONT_SUBTITLE);
            titleLabel.setForeground(Colors.BOOK_COLOR);
            titleLabel.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 1, 0, Colors.BOOK_COLOR),
                    BorderFactory.createEmptyBorder(2, 0, 2, 0)));
            titleLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            titleLabel.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    setExpanded(!isExpanded());
                }
            });
            body = new JPanel(new StackLayout());
            body.setOpaque(false);
            body.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
            add(BorderLayout.NORTH, titleLabel);
            add(BorderLayout.CENTER, body);
            // This must come after titleLabel and body are created, because setExpanded uses both.
            setExpanded(expanded);
        }

        void addToBody(Component fields) {
            fieldPanels.add(fields);
            body.add(fields);
        }

        /**
         * Moves the section (created with addSection) into this one, below the sections grouped
         * in it so far.
         */
        public void addSubCollapsibleTitle(CustomCollapsibleTitle subSection) {
            // Adding a section to its own body would make it its own parent.
            if (subSection == null || subSection == this) {
                return;
            }
            // The sub-section leaves the top-level list, so updateInputFieldVisibility reaches it
            // only through this section and updates it once.
            sections.remove(subSection);
            if (subSection.getParent() != null) {
                subSection.getParent().remove(subSection);
            }
            subSection.setBorder(BorderFactory.createEmptyBorder(4, 16, 4, 0));
            subSection.titleLabel.setFont(Fonts.FONT_STANDARD_BOLD);
            subSections.add(subSection);
            body.add(subSection);
            revalidate();
        }

        public String getTitle() {
            return title;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
            titleLabel.setText((expanded ? "\u25BE " : "\u25B8 ") + title);
            body.setVisible(expanded);
            revalidate();
            repaint();
        }

        /**
         * Shows the section if it holds a visible field, directly or in a sub-section.
         */
        boolean updateVisibility() {
            boolean visible = false;
            for (CustomCollapsibleTitle subSection : subSections) {
                // The |= does not short-circuit, so every sub-section gets its own visibility set,
                // even once this section is already known to be visible.
                visible |= subSection.updateVisibility();
            }
            for (Component panel : fieldPanels) {
                if (panel instanceof Container) {
                    for (Component field : ((Container) panel).getComponents()) {
                        // Only direct children of the fields panels are checked, and line breaks
                        // never make a section visible.
                        if (field.isVisible() && !(field instanceof InputCustomLineBreak)) {
                            visible = true;
                        }
                    }
                }
            }
            // A section with neither fields panel nor sub-sections stays shown.
            if (fieldPanels.isEmpty() && subSections.isEmpty()) {
                visible = true;
            }
            setVisible(visible);
            return visible;
        }
    }

    /**
     * Lays out the fields of a section in a grid of equally sized cells, as many columns as fit
     * the width. A field takes gridX by gridY cells and is placed at the first free place after
     * the field before it; a line break field makes the next field start a new line. Hidden fields
     * take no place.
     */
    private static class SectionGridLayout implements LayoutManager {

        private int lastWidth = -1;

        @Override
        public void addLayoutComponent(String name, Component comp) {
            // the fields are read from the container when laying out
        }

        @Override
        public void removeLayoutComponent(Component comp) {
            // the fields are read from the container when laying out
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            // Before the parent has a width, the grid assumes four cells and three gaps, 904
            // pixels.
            int width = parent.getWidth() > 0 ? parent.getWidth() - insets.left - insets.right
                    : 4 * CELL_WIDTH + 3 * CELL_GAP;
            Placement placement = place(parent, width);
            // Example: 3 rows give 3 * (52 + 8) - 8 = 172 pixels; no rows give a height of 0.
            int height = placement.rows == 0 ? 0 : placement.rows * (CELL_HEIGHT + CELL_GAP) - CELL_GAP;
            int prefWidth = Math.min(width, placement.columns * (CELL_WIDTH + CELL_GAP) - CELL_GAP);
            return new Dimension(insets.left + insets.right + Math.max(prefWidth, CELL_WIDTH),
                    insets.top + insets.bottom + height);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            // The grid can shrink to one cell wide and needs no height of its own.
            return new Dimension(insets.left + insets.right + CELL_WIDTH, insets.top + insets.bottom);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int width = parent.getWidth() - insets.left - insets.right;
            Placement placement = place(parent, width);
            // Leftover width is spread over the columns. Example: width 1000 with 4 columns gives
            // (1000 - 24) / 4 = 244 per cell, and a field two cells wide gets 2 * 244 + 8 = 496.
            // The width never drops below CELL_WIDTH, even if the fields then overflow.
            int cellWidth = placement.columns <= 0 ? CELL_WIDTH
                    : Math.max(CELL_WIDTH, (width - (placement.columns - 1) * CELL_GAP) / placement.columns);
            for (int i = 0; i < placement.components.size(); i++) {
                Component component = placement.components.get(i);
                int[] cell = placement.cells.get(i);
                int x = insets.left + cell[1] * (cellWidth + CELL_GAP);
                int y = insets.top + cell[0] * (CELL_HEIGHT + CELL_GAP);
                int w = cell[3] * cellWidth + (cell[3] - 1) * CELL_GAP;
                int h = cell[2] * CELL_HEIGHT + (cell[2] - 1) * CELL_GAP;
                component.setBounds(x, y, w, h);
            }
            // The height depends on the width: a new width needs a new size from the parents.
            if (width != lastWidth) {
                // Revalidating only when the width changed keeps layout and revalidate from
                // triggering each other endlessly. The start value of -1 makes the first layout
                // always ask again.
                lastWidth = width;
                SwingUtilities.invokeLater(parent::revalidate);
            }
        }

        /**
         * Columns are as many whole cells as fit, counting one gap per cell plus the gap the last
         * cell does not need. Example: width 904 gives (904 + 8) / 228 = 4 columns. At least one
         * column is kept even when the width is smaller than one cell.
         */
        private Placement place(Container parent, int width) {
            int columns = Math.max(1, (width + CELL_GAP) / (CELL_WIDTH + CELL_GAP));
            Placement placement = new Placement(columns);
            List<boolean[]> occupied = new ArrayList<>();
            int cursorRow = 0;
            int cursorColumn = 0;
            int usedRows = 0;
            for (Component component : parent.getComponents()) {
                if (component instanceof InputCustomLineBreak) {
                    // A line break sends the next field below everything placed so far, including
                    // the lower rows of tall fields, not just to the next cursor row. It is
                    // handled before the visibility check, so a hidden line break still breaks the
                    // line.
                    cursorRow = usedRows;
                    cursorColumn = 0;
                    // The line break is not added to the placement, so layoutContainer never sets
                    // its bounds. Zero bounds keep it from taking space.
                    component.setBounds(0, 0, 0, 0);
                    continue;
                }
                if (!component.isVisible()) {
                    continue;
                }
                int gridX = 1;
                int gridY = 1;
                if (component instanceof AbstractInputElement) {
                    // Only the width is limited to the column count; gridY is taken as it is.
                    gridX = Math.min(columns, ((AbstractInputElement) component).getGridX());
                    gridY = ((AbstractInputElement) component).getGridY();
                }
                int row = cursorRow;
                int column = cursorColumn;
                // The search moves right and wraps to the next row. Rows beyond the occupied list
                // are free and gridX never exceeds columns, so a place is always found. Example
                // with 4 columns: A (2x1) goes to 0/0, B (1x2) to 0/2, then C (2x1) cannot start
                // at column 3 and wraps to 1/0.
                while (!fits(occupied, row, column, gridX, gridY, columns)) {
                    column++;
                    if (column + gridX > columns) {
                        column = 0;
                        row++;
                    }
                }
                for (int r = row; r < row + gridY; r++) {
                    while (occupied.size() <= r) {
                        occupied.add(new boolean[columns]);
                    }
                    for (int c = column; c < column + gridX; c++) {
                        occupied.get(r)[c] = true;
                    }
                }
                placement.components.add(component);
                // The order is row, column, height, width. layoutContainer reads cell[2] as the
                // row span and cell[3] as the column span.
                placement.cells.add(new int[] {row, column, gridY, gridX});
                usedRows = Math.max(usedRows, row + gridY);
                cursorRow = row;
                cursorColumn = column + gridX;
                if (cursorColumn >= columns) {
                    cursorColumn = 0;
                    cursorRow++;
                }
            }
            placement.rows = usedRows;
            return placement;
        }

        private static boolean fits(List<boolean[]> occupied, int row, int column, int gridX, int gridY, int columns) {
            if (column + gridX > columns) {
                return false;
            }
            // Rows not yet in the occupied list count as free, so tall fields can reach below the
            // rows used so far.
            for (int r = row; r < row + gridY && r < occupied.size(); r++) {
                for (int c = column; c < column + gridX; c++) {
                    if (occupied.get(r)[c]) {
                        return false;
                    }
                }
            }
            return true;
        }

        /**
         * Where the visible fields go: per field its row, column, height and width in cells.
         */
        private static class Placement {

            private final int columns;
            private final List<Component> components = new ArrayList<>();
            private final List<int[]> cells = new ArrayList<>();
            private int rows;

            Placement(int columns) {
                this.columns = columns;
            }
        }
    }
}
