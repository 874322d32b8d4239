package de.fentalia.vetmed.xbook.implementation.xbook.gui.content.listing;

import de.fentalia.vetmed.xbook.api.framework.swing.xComponents.FilterManager;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.helper.ComponentHelper;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One criterion of a listing filter: a combo box choosing the column, a label naming the kind of
 * comparison, the input field of the subclass and a button removing the row. The rows decide
 * through their {@link FilterManager} which table rows the listing keeps.
 */
public abstract class AbstractFilterRow extends JPanel {

    /** Separates several values entered in one input field, e.g. "a, b". */
    protected static final String SEPARATOR = ",";

    protected final AbstractFilter filterSceen;
    protected final Listing listingScreen;

    /** The column choice; its items are filled by {@link #updateCombo()}. */
    protected final JComboBox<Object> combo = new JComboBox<>();
    protected final JLabel descriptionLabel;

    /** The last item the user chose, restored when the combo is refilled. */
    protected Object selectedComboValue;

    /** Set while the combo is refilled, so its change events are not taken as user choices. */
    protected boolean isUpdating;

    private FilterManager filterManager;

    public AbstractFilterRow(AbstractFilter filterSceen, Listing listingScreen) {
        super(new BorderLayout());
        this.filterSceen = filterSceen;
        this.listingScreen = listingScreen;

        // Refilling the combo fires action events. Without the isUpdating check they would
        // overwrite the user's last choice with the empty item.
        combo.addActionListener(e -> {
            if (!isUpdating) {
                selectedComboValue = combo.getSelectedItem();
                filterSceen.checkVisibilityAddButton();
            }
        });
        // Called from this constructor before a subclass's fields are initialised, so an
        // implementation must not depend on them.
        descriptionLabel = new JLabel("<html>" + getDescriptionLabel() + "</html>");

        JPanel fullWrapper = new JPanel(new BorderLayout());
        JPanel west = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        west.add(combo);
        west.add(descriptionLabel);
        fullWrapper.add(BorderLayout.WEST, west);
        // Also runs before subclass field initialisers. A subclass field assigned here must have
        // no initialiser, or it is reset afterwards.
        addSearchInputField(fullWrapper);

        JButton removeButton = new JButton("X");
        // The filter screen, not the row, takes the row out.
        removeButton.addActionListener(e -> filterSceen.removeFilterRow(this));
        fullWrapper.add(BorderLayout.EAST, ComponentHelper.wrapComponent(removeButton, 4, 4, 4, 4));

        add(BorderLayout.CENTER, fullWrapper);
        // Runs last, so that every child added above gets the background.
        ComponentHelper.colorAllChildren(this, Colors.CONTENT_BACKGROUND);
    }

    /**
     * Refills the column choice and restores {@link #selectedComboValue}.
     */
    public abstract void updateCombo();

    /**
     * Creates the filter deciding for each table row whether it is kept.
     */
    public abstract FilterManager createFilterManager();

    /**
     * A copy of this row, with the same choice and input, belonging to the given filter.
     */
    public abstract AbstractFilterRow cloneIt(AbstractFilter filter);

    /**
     * Adds the input field of the row to the centre of the given panel.
     */
    protected abstract void addSearchInputField(JPanel fullWrapper);

    /**
     * The text naming the comparison, e.g. "contains"; may hold HTML formatting.
     */
    protected abstract String getDescriptionLabel();

    /**
     * The hint shown in the empty input field.
     */
    protected abstract String getGhostText();

    /**
     * The filter of this row, created once.
     */
    public FilterManager getFilterManager() {
        // Created once and then reused, so the listing can recognise this row's filter in its list
        // of active filters.
        if (filterManager == null) {
            filterManager = createFilterManager();
        }
        return filterManager;
    }

    /**
     * Whether a column is chosen; the empty first item counts as none.
     */
    public boolean hasSelectedColumn() {
        Object selected = combo.getSelectedItem();
        return selected != null && !selected.toString().isEmpty();
    }
}
