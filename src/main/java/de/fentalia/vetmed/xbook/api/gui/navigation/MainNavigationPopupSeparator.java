package de.fentalia.vetmed.xbook.api.gui.navigation;

import javax.swing.JPopupMenu;

/**
 * A separator line in the popup menu of a main navigation element, placed by its priority among
 * the popup entries.
 */
public class MainNavigationPopupSeparator extends JPopupMenu.Separator {

    private final int prio;

    /**
     * Sorted together with the entries' priorities, so its value picks the gap between two
     * entries.
     */
    public MainNavigationPopupSeparator(int prio) {
        this.prio = prio;
    }

    public int getPrio() {
        return prio;
    }
}
