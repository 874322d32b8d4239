package de.fentalia.vetmed.xbook.api.gui.navigation;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.AbstractImages;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Fonts;
import de.fentalia.vetmed.xbook.implementation.xbook.controller.AbstractController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The bar of the main navigation at the top of the main frame. Subclasses add main elements (each
 * with an optional action and an optional popup menu) and separators by priority in
 * loadElements(); the bar shows those that are offered in the current mode.
 *
 * @param <T> the main frame the navigation belongs to
 */
public abstract class AbstractBaseNavigation<T extends IMainFrame> extends JPanel implements INavigation {

    private static final Logger logger = LogManager.getLogger(AbstractBaseNavigation.class);

    private static final int BAR_HEIGHT = 56;

    protected T mainFrame;
    protected AbstractController<?, ?> controller;

    protected MainNavigationElement project;
    protected MainNavigationElement dataEntry;
    protected MainNavigationElement listing;
    protected MainNavigationElement tools;
    protected MainNavigationElement help;
    protected MainNavigationElement logout;
    protected MainNavigationElement dev;

    /** Main elements and separators of the bar, in the order they were added. */
    private final ArrayList<JComponent> barItems = new ArrayList<>();

    private final JPanel elementPanel;
    private final JLabel logoLabel;
    private Mode mode = Mode.NOT_LOGGED_IN;

    public AbstractBaseNavigation(T mainFrame) {
        super(new BorderLayout());
        this.mainFrame = mainFrame;
        // The controller is taken once, at construction.
        this.controller = mainFrame.getController();
        setBackground(Colors.BOOK_COLOR_DARKER);

        logoLabel = new JLabel();
        logoLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        add(BorderLayout.WEST, logoLabel);

        elementPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        elementPanel.setOpaque(false);
        add(BorderLayout.CENTER, elementPanel);
    }

    /**
     * Adds all elements of the navigation by calling the create and add methods of this class.
     */
    public abstract void loadElements();

    /**
     * Adds the elements that only this book offers.
     */
    protected abstract void addCustomItems();

    protected abstract Icon getApplicationLogo();

    protected abstract Color getSeparatorColor();

    protected abstract int getSeparatorWidth();

    /**
     * Space left and right of the label of each main element, in pixels.
     */
    protected abstract int getHorizontalPadding();

    protected String getProjectsLabel() {
        return Loc.get("PROJECTS");
    }

    protected String getProjectsOverviewLabel() {
        return Loc.get("PROJECT_OVERVIEW");
    }

    protected String getCreateNewProjectLabel() {
        return Loc.get("NEW_PROJECT");
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /**
     * Rebuilds the bar for the given mode, because some elements depend on the program state (for
     * example the listings of a loaded project).
     */
    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        reloadNavigation();
    }

    @Override
    public void reloadNavigation() {
        // Calls from other threads are moved to the event thread and return before the bar is
        // rebuilt.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this::reloadNavigation);
            return;
        }
        // Everything is cleared first, otherwise a reload would add every element a second time.
        // The element fields are reset, so a popup element whose parent loadElements() no longer
        // creates gets a null parent.
        barItems.clear();
        project = null;
        dataEntry = null;
        listing = null;
        tools = null;
        help = null;
        logout = null;
        dev = null;
        loadElements();
        rebuildBar();
    }

    /**
     * Creates a main element that runs the action when clicked and opens its popup menu, if it has
     * entries in the current mode.
     */
    protected MainNavigationElement createMainNavigationElement(int prio, String label, Icon icon, Runnable action,
            Mode... modes) {
        MainNavigationElement element = new MainNavigationElement(this, prio, label, icon, action, modes);
        // Elements are added whatever the current mode. Availability is decided when the bar is
        // laid out.
        barItems.add(element);
        return element;
    }

    /**
     * Creates a main element that only opens its popup menu when clicked.
     */
    protected MainNavigationElement createMainNavigationElement(int prio, String label, Icon icon, Mode... modes) {
        return createMainNavigationElement(prio, label, icon, null, modes);
    }

    protected MainNavigationPopupElement createNavigationPopupElement(MainNavigationElement parent, int prio,
            String label, Icon icon, Runnable action, Mode... modes) {
        MainNavigationPopupElement element = new MainNavigationPopupElement(prio, label, icon, action, modes);
        if (parent == null) {
            // A popup element without a parent is only logged. It is still returned but never
            // shown.
            logger.warn("Popup element '" + label + "' has no main element and is not shown");
        } else {
            parent.addPopupItem(element, prio);
        }
        return element;
    }

    protected MainNavigationPopupElement createNavigationPopupElement(MainNavigationElement parent, int prio,
            String label, Runnable action, Mode... modes) {
        return createNavigationPopupElement(parent, prio, label, null, action, modes);
    }

    /**
     * Adds a vertical line between the main elements at the given priority.
     */
    protected void addSeparator(int prio) {
        barItems.add(new BarSeparator(prio));
    }

    protected MainNavigationPopupSeparator addPopupSeparator(MainNavigationElement parent, int prio) {
        MainNavigationPopupSeparator separator = new MainNavigationPopupSeparator(prio);
        // A popup separator without a parent is dropped silently.
        if (parent != null) {
            parent.addPopupItem(separator, prio);
        }
        return separator;
    }

    /**
     * Lays out the elements of the current mode by priority. A separator is only shown between two
     * shown elements (the logo counts as the first), and never twice in a row.
     */
    private void rebuildBar() {
        Icon logo = getApplicationLogo();
        // An ImageIcon whose image is not loaded is replaced by no icon. Other Icon kinds are used
        // as given.
        logoLabel.setIcon(logo instanceof ImageIcon && !AbstractImages.isLoaded((ImageIcon) logo) ? null : logo);

        ArrayList<JComponent> sorted = new ArrayList<>(barItems);
        // The sort is stable, so items of equal priority keep the order in which they were added.
        sorted.sort(Comparator.comparingInt(this::prioOf));

        ArrayList<JComponent> shown = new ArrayList<>();
        // Starts as true so a separator may follow the logo directly.
        boolean lastWasElement = true;
        for (int i = 0; i < sorted.size(); i++) {
            JComponent item = sorted.get(i);
            if (item instanceof MainNavigationElement) {
                if (((MainNavigationElement) item).isAvailableIn(mode)) {
                    shown.add(item);
                    lastWasElement = true;
                }
            } else if (lastWasElement && hasAvailableElementAfter(sorted, i)) {
                shown.add(item);
                lastWasElement = false;
            }
        }

        elementPanel.removeAll();
        for (JComponent item : shown) {
            elementPanel.add(item);
        }
        elementPanel.revalidate();
        repaint();
    }

    private boolean hasAvailableElementAfter(List<JComponent> items, int index) {
        for (int i = index + 1; i < items.size(); i++) {
            if (items.get(i) instanceof MainNavigationElement
                    && ((MainNavigationElement) items.get(i)).isAvailableIn(mode)) {
                return true;
            }
        }
        return false;
    }

    private int prioOf(JComponent item) {
        if (item instanceof MainNavigationElement) {
            return ((MainNavigationElement) item).getPrio();
        }
        // barItems holds only main elements and separators, so this cast holds.
        return ((BarSeparator) item).prio;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // The bar is at least 56 px high, even when its content is lower.
        return new Dimension(size.width, Math.max(size.height, BAR_HEIGHT));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        ImageIcon background = AbstractImages.NAVIGATION_BACKGROUND;
        if (AbstractImages.isLoaded(background)) {
            g.drawImage(background.getImage(), 0, 0, getWidth(), getHeight(), this);
        }
    }

    /**
     * A vertical line between groups of main elements.
     */
    private class BarSeparator extends JComponent {

        private final int prio;

        BarSeparator(int prio) {
            this.prio = prio;
        }

        @Override
        public Dimension getPreferredSize() {
            // The line width plus 4 px on each side. A width of 2 gives 10 px.
            return new Dimension(getSeparatorWidth() + 2 * 4, BAR_HEIGHT);
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(getSeparatorColor());
            // At least 1 px is drawn, even for a width of 0 or less.
            int width = Math.max(1, getSeparatorWidth());
            int x = (getWidth() - width) / 2;
            // The line covers the middle three fifths. At a height of 56 it starts at y 11 and is
            // 33 px long.
            g.fillRect(x, getHeight() / 5, width, getHeight() * 3 / 5);
        }
    }

    /**
     * One element of the main navigation bar: an icon with a label, an optional action and an
     * optional popup menu with entries and separators ordered by priority.
     */
    public static class MainNavigationElement extends JPanel {

        private final AbstractBaseNavigation<?> navigation;
        private final int prio;
        private final Mode[] modes;
        private final Runnable action;
        private final ArrayList<JComponent> popupItems = new ArrayList<>();
        /**
         * Holds the priority of the popup item at the same index. addPopupItem() keeps the two
         * lists parallel.
         */
        private final ArrayList<Integer> popupPrios = new ArrayList<>();
        private final NavigationMouseListener mouse = new NavigationMouseListener(this, this::activate);

        MainNavigationElement(AbstractBaseNavigation<?> navigation, int prio, String label, Icon icon, Runnable action,
                Mode... modes) {
            super(new BorderLayout());
            this.navigation = navigation;
            this.prio = prio;
            this.action = action;
            // The array is copied, so later changes to the caller's array have no effect. Null or
            // no modes means the element is never shown.
            this.modes = modes == null ? new Mode[0] : modes.clone();
            setOpaque(false);

            JLabel text = new JLabel(label);
            if (icon instanceof ImageIcon && !AbstractImages.isLoaded((ImageIcon) icon)) {
                text.setIcon(null);
            } else {
                text.setIcon(icon);
            }
            text.setForeground(Color.WHITE);
            text.setFont(Fonts.FONT_STANDARD_BOLD);
            int padding = navigation.getHorizontalPadding();
            text.setBorder(BorderFactory.createEmptyBorder(0, padding, 0, padding));
            add(BorderLayout.CENTER, text);
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

            addMouseListener(mouse);
        }

        public int getPrio() {
            return prio;
        }

        public boolean isAvailableIn(Mode mode) {
            return Arrays.asList(modes).contains(mode);
        }

        void addPopupItem(JComponent item, int itemPrio) {
            popupItems.add(item);
            popupPrios.add(itemPrio);
        }

        /**
         * Runs the action and opens the popup menu below the element if it has entries in the
         * current mode.
         */
        private void activate() {
            if (action != null) {
                try {
                    action.run();
                } catch (RuntimeException ex) {
                    logger.error("Navigation action failed", ex);
                }
            }
            // The popup is built anew on every click, from the mode at that moment.
            JPopupMenu popup = createPopup(navigation.getMode());
            if (popup.getComponentCount() > 0) {
                popup.show(this, 0, getHeight());
            }
        }

        /**
         * Builds the popup of the given mode: the available entries by priority, with separators
         * only between two entries.
         */
        private JPopupMenu createPopup(Mode mode) {
            ArrayList<Integer> order = new ArrayList<>();
            for (int i = 0; i < popupItems.size(); i++) {
                order.add(i);
            }
            // Sorts the indices, not the items, because each priority lives in the parallel list.
            // The sort is stable, so equal priorities keep the order of addition.
            order.sort(Comparator.comparingInt(popupPrios::get));

            JPopupMenu popup = new JPopupMenu();
            // Holds the latest separator until an entry follows. Separators before the first
            // entry, after the last entry, or several in a row yield at most one separator between
            // two shown entries.
            Component pendingSeparator = null;
            for (int index : order) {
                JComponent item = popupItems.get(index);
                if (item instanceof MainNavigationPopupElement) {
                    if (!((MainNavigationPopupElement) item).isAvailableIn(mode)) {
                        continue;
                    }
                    if (pendingSeparator != null && popup.getComponentCount() > 0) {
                        popup.add(pendingSeparator);
                    }
                    pendingSeparator = null;
                    popup.add(item);
                } else {
                    pendingSeparator = item;
                }
            }
            return popup;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Painted before super.paintComponent(). The panel is not opaque, so super does not
            // fill over the hover background.
            if (mouse.isHovered()) {
                g.setColor(Colors.NAVIGATION_HOVER_BACKGROUND);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(Colors.NAVIGATION_HOVER_BORDER);
                g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
            super.paintComponent(g);
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension size = super.getPreferredSize();
            // The height is always 56 px, whatever the label needs.
            return new Dimension(size.width, BAR_HEIGHT);
        }
    }
}
