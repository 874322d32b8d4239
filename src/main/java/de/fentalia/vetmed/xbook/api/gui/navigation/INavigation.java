package de.fentalia.vetmed.xbook.api.gui.navigation;

/**
 * The main navigation of a book as the main frame sees it: it shows the elements that belong to
 * the current mode and can be rebuilt when the elements depend on the program state.
 */
public interface INavigation {

    /**
     * The program states an element of the navigation can be offered in.
     */
    enum Mode {
        /** Nobody is logged in. */
        NOT_LOGGED_IN,
        /** A user is logged in, but no project is loaded. */
        NO_PROJECT_LOADED,
        /** A user is logged in and a project is loaded. */
        STANDARD
    }

    /**
     * Shows the elements that are offered in the given mode and hides all others.
     */
    void setMode(Mode mode);

    /**
     * The current mode, whose elements are shown; reloadNavigation rebuilds all elements and shows
     * those of this mode again.
     */
    Mode getMode();

    /**
     * Removes all elements, loads them again and shows those of the current mode.
     */
    void reloadNavigation();
}
