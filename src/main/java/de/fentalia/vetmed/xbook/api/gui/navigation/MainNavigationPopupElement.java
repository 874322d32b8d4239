package de.fentalia.vetmed.xbook.api.gui.navigation;

import de.fentalia.vetmed.xbook.api.gui.navigation.INavigation.Mode;

import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One entry of the popup menu of a main navigation element. It runs its action when chosen and is
 * only shown in the modes it was created for.
 */
public class MainNavigationPopupElement extends JMenuItem {

    private static final Logger logger = LogManager.getLogger(MainNavigationPopupElement.class);

    private final int prio;
    private final Mode[] modes;

    /**
     * The prio orders this entry within its popup; lower values come first.
     */
    public MainNavigationPopupElement(int prio, String label, Icon icon, Runnable action, Mode... modes) {
        super(label, icon);
        this.prio = prio;
        // Copied, so later changes to the caller's array do not change where the entry is offered.
        // Null or no modes means it is offered in no mode.
        this.modes = modes == null ? new Mode[0] : modes.clone();
        if (action != null) {
            // A RuntimeException from the action is logged with the label instead of reaching
            // Swing's event dispatch. A null action leaves the entry without effect.
            addActionListener(e -> {
                try {
                    action.run();
                } catch (RuntimeException ex) {
                    logger.error("Navigation action '" + label + "' failed", ex);
                }
            });
        }
    }

    public int getPrio() {
        return prio;
    }

    /**
     * Whether this entry is offered in the given mode.
     */
    public boolean isAvailableIn(Mode mode) {
        return Arrays.asList(modes).contains(mode);
    }
}
