/*
 * Loads the framework's fixed icons from classpath resources below IMAGES_XBOOK_DIR into
 * constants, through createImageIconResource of the base class. Loading happens during class
 * initialization, which first initializes AbstractImages, and with it that class's logger and
 * replaceable images. A missing file is logged and becomes a transparent 1x1 icon instead of an
 * error, so code that needs to know can test a constant with isLoaded. Unlike the base class
 * fields, these constants are final and cannot be reassigned.
 */
package de.fentalia.vetmed.xbook.api.gui.stylesheet;

import javax.swing.ImageIcon;

/**
 * The framework's own icons: button panel symbols, the scalpel animation and progress icons of the
 * footer, the navigation icons and the plausibility check icons. Every file is read from
 * IMAGES_XBOOK_DIR when the class is first used.
 */
public class Images extends AbstractImages {

    /**
     * The path is relative to IMAGES_XBOOK_DIR.
     */
    public static ImageIcon createImageIcon(String url) {
        // The directory is absolute, so the package of Images plays no part. For example,
        // "buttonpanel/back.png" becomes "/xbook/images/buttonpanel/back.png", and no slash is
        // added because the directory already ends in one. The private helper of the same
        // signature in AbstractImages is not inherited, so declaring this public one causes no
        // clash.
        return createImageIconResource(url, IMAGES_XBOOK_DIR, Images.class);
    }

    // Button panel icons
    public static final ImageIcon BUTTONPANEL_BACK = createImageIcon("buttonpanel/back.png");
    /**
     * The constants are initialized in declaration order when the class is first used. Each file
     * is a separate resource lookup, so a missing file turns only its own constant into the
     * placeholder.
     */
    public static final ImageIcon BUTTONPANEL_CLEAR = createImageIcon("buttonpanel/clear.png");
    public static final ImageIcon BUTTONPANEL_DELETE = createImageIcon("buttonpanel/delete.png");
    public static final ImageIcon BUTTONPANEL_EDIT = createImageIcon("buttonpanel/edit.png");
    public static final ImageIcon BUTTONPANEL_EXECUTE = createImageIcon("buttonpanel/execute.png");
    public static final ImageIcon BUTTONPANEL_EXPORT = createImageIcon("buttonpanel/export.png");
    public static final ImageIcon BUTTONPANEL_EXPORT_MULTI = createImageIcon("buttonpanel/export_multi.png");
    public static final ImageIcon BUTTONPANEL_MULTISAVE = createImageIcon("buttonpanel/multisave.png");
    public static final ImageIcon BUTTONPANEL_NEWFILE = createImageIcon("buttonpanel/newfile.png");
    public static final ImageIcon BUTTONPANEL_NEXT = createImageIcon("buttonpanel/next.png");
    public static final ImageIcon BUTTONPANEL_PREVIOUS = createImageIcon("buttonpanel/previous.png");
    public static final ImageIcon BUTTONPANEL_SAVE = createImageIcon("buttonpanel/save.png");
    public static final ImageIcon BUTTONPANEL_SELECTALL = createImageIcon("buttonpanel/selectall.png");
    public static final ImageIcon BUTTONPANEL_SELECTNONE = createImageIcon("buttonpanel/selectnone.png");

    // Frames of the loading animation in the footer
    public static final ImageIcon FOOTER_LOADING_SCALPEL_01 = createImageIcon("footer/loading/scalpel_01.png");
    /**
     * The twelve loading frames are separate constants, numbered 01 to 12 in their file names. No
     * array groups them here, so code that cycles through them has to list them itself.
     */
    public static final ImageIcon FOOTER_LOADING_SCALPEL_02 = createImageIcon("footer/loading/scalpel_02.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_03 = createImageIcon("footer/loading/scalpel_03.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_04 = createImageIcon("footer/loading/scalpel_04.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_05 = createImageIcon("footer/loading/scalpel_05.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_06 = createImageIcon("footer/loading/scalpel_06.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_07 = createImageIcon("footer/loading/scalpel_07.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_08 = createImageIcon("footer/loading/scalpel_08.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_09 = createImageIcon("footer/loading/scalpel_09.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_10 = createImageIcon("footer/loading/scalpel_10.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_11 = createImageIcon("footer/loading/scalpel_11.png");
    public static final ImageIcon FOOTER_LOADING_SCALPEL_12 = createImageIcon("footer/loading/scalpel_12.png");

    // Elements of the footer progress bar
    public static final ImageIcon FOOTER_PROGRESS_SCALPEL_BIG = createImageIcon("footer/progress/scalpel_big.png");
    /**
     * Like every constant here, these are looked up through Images.class. The files must therefore
     * be reachable on the classpath under /xbook/images/footer/progress/.
     */
    public static final ImageIcon FOOTER_PROGRESS_SCALPEL_SMALL = createImageIcon("footer/progress/scalpel_small.png");
    public static final ImageIcon FOOTER_PROGRESS_SCALPEL_SMALL_GRAY = createImageIcon("footer/progress/scalpel_small_gray.png");

    // Icons of the main navigation
    public static final ImageIcon NAVIGATION_ICON_DATA_ENTRY = createImageIcon("navigation/icons/data_entry.png");
    /**
     * These navigation icons are final and cannot be reassigned, whereas NAVIGATION_BACKGROUND in
     * AbstractImages can be.
     */
    public static final ImageIcon NAVIGATION_ICON_HELP = createImageIcon("navigation/icons/help.png");
    public static final ImageIcon NAVIGATION_ICON_LISTING = createImageIcon("navigation/icons/listing.png");
    public static final ImageIcon NAVIGATION_ICON_LOGOUT = createImageIcon("navigation/icons/logout.png");
    public static final ImageIcon NAVIGATION_ICON_PACMAN_GHOST = createImageIcon("navigation/icons/pacman_ghost.png");
    public static final ImageIcon NAVIGATION_ICON_PROJECTS = createImageIcon("navigation/icons/projects.png");
    public static final ImageIcon NAVIGATION_ICON_REPORT_2 = createImageIcon("navigation/icons/report_2.png");
    public static final ImageIcon NAVIGATION_ICON_SEARCH = createImageIcon("navigation/icons/search.png");
    public static final ImageIcon NAVIGATION_ICON_SETTINGS = createImageIcon("navigation/icons/settings.png");

    // Small icons of the navigation popup entries
    public static final ImageIcon NAVIGATION_ICON_SMALL_AT = createImageIcon("navigation/icons/small/at.png");
    /**
     * The small popup icons lie one level deeper, in navigation/icons/small/, and are resolved
     * against IMAGES_XBOOK_DIR in the same way as the large ones.
     */
    public static final ImageIcon NAVIGATION_ICON_SMALL_EDIT = createImageIcon("navigation/icons/small/edit.png");
    public static final ImageIcon NAVIGATION_ICON_SMALL_EXPORT = createImageIcon("navigation/icons/small/export.png");
    public static final ImageIcon NAVIGATION_ICON_SMALL_INFO = createImageIcon("navigation/icons/small/info.png");
    public static final ImageIcon NAVIGATION_ICON_SMALL_PAPER = createImageIcon("navigation/icons/small/paper.png");
    public static final ImageIcon NAVIGATION_ICON_SMALL_PLUS = createImageIcon("navigation/icons/small/plus.png");
    public static final ImageIcon NAVIGATION_ICON_SMALL_SETTINGS = createImageIcon("navigation/icons/small/settings.png");

    // Plausibility check
    public static final ImageIcon PLAUSIBILITY_CHECK_ERROR = createImageIcon("plausibility/error.png");
}
