package de.fentalia.vetmed.xbook.api.gui.navigation;

/**
 * Priorities that order the elements of the main navigation (M_*) and of their popup menus (P_*).
 * Lower values come first. The fields are not final: navigations take running values from some
 * of them (for example P_LISTING_CUSTOM++) so that elements added one after another keep their
 * order.
 */
public class Prio {

    // Main navigation bar
    public static int M_PROJECT = 100;
    public static int M_DATA_ENTRY = 200;
    public static int M_LISTING = 300;
    public static int M_SEARCH = 400;
    /**
     * Separators take priorities of their own, which places them between the neighbouring
     * elements.
     */
    public static int M_SEP1 = 500;
    public static int M_RIGHTS = 550;
    public static int M_TOOLS = 600;
    public static int M_SEP2 = 700;
    public static int M_HELP = 800;
    public static int M_LOGOUT = 900;
    public static int M_SEP3 = 1000;
    public static int M_DEV = 1100;

    // Popup of the project element
    public static int P_PROJECT_OVERVIEW = 10;
    /**
     * P_* values are compared only within one popup, so the same number in several popups does not
     * clash.
     */
    public static int P_PROJECT_NEW = 20;

    // Popup of the data entry element; the custom entries follow the separator at M_DATA_ENTRY + 1
    public static int P_DATA_ENTRY_BACK = 10;
    public static int P_DATA_ENTRY_NEW = 20;
    /**
     * The separator at M_DATA_ENTRY + 1 = 201 lies after NEW (20) and before the custom entries,
     * which start at 300.
     */
    public static int P_DATA_ENTRY_CUSTOMENTRY = 300;

    // Popup of the listing element: back entry and separator first, then one entry per table
    public static int P_LISTING_BACK = 1;
    /**
     * Each P_LISTING_CUSTOM++ raises this shared field, so numbering continues from the last value
     * (10, 11, 12 ...) instead of restarting.
     */
    public static int P_LISTING_CUSTOM = 10;

    // Popup of the rights element
    public static int P_RIGHTS_PROJECT = 10;
    public static int P_RIGHTS_GROUP = 20;

    // Popup of the tools element
    public static int P_TOOLS_EXPORT = 10;
    public static int P_TOOLS_IMPORT = 20;
    public static int P_TOOLS_SETTINGS = 30;
    public static int P_TOOLS_ACCOUNT = 40;

    // Popup of the help element
    public static int P_HELP_ABOUT = 10;
    public static int P_HELP_REPORT = 20;

    private Prio() {
    }
}
