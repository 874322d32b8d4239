package de.fentalia.vetmed.xbook.api.gui.stylesheet;

import com.soldaza.carebook.gui.stylesheet.MirroredImageIcon;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the image stylesheets. It loads icons from classpath resources and holds the
 * replaceable images of the button panel, the footer and the navigation. A book's image class
 * extends it and assigns its own files to these fields in a static block.
 */
public abstract class AbstractImages {

    /**
     * Declared before the image fields, whose initializers log missing files. Static fields are
     * set in textual order, so below them it would still be null.
     */
    private static final Logger logger = LogManager.getLogger(AbstractImages.class);

    /**
     * Resource directory of the framework's own images.
     */
    public static final String IMAGES_XBOOK_DIR = "/xbook/images/";

    /**
     * Loads dir + url as a classpath resource through resourceClass. A missing resource is logged
     * and gives a transparent 1x1 icon, so the program keeps running without the file.
     */
    public static ImageIcon createImageIconResource(String url, String dir, Class<?> resourceClass) {
        // A missing file is not an error here: callers always get a non-null icon.
        URL resource = findResource(url, dir, resourceClass);
        if (resource == null) {
            return createEmptyIcon();
        }
        return new ImageIcon(resource);
    }

    /**
     * The same lookup as createImageIconResource, but the icon shows the image mirrored left to
     * right.
     */
    public static MirroredImageIcon createMirroredImageIconResource(String url, String dir, Class<?> resourceClass) {
        URL resource = findResource(url, dir, resourceClass);
        if (resource == null) {
            // Built from the placeholder's image, so a missing file still gives a non-null icon.
            return new MirroredImageIcon(createEmptyIcon().getImage());
        }
        return new MirroredImageIcon(new ImageIcon(resource).getImage());
    }

    /**
     * A transparent 1x1 icon, used in place of a missing image. Its image is never null, so it can
     * also serve as a window icon.
     */
    public static ImageIcon createEmptyIcon() {
        // A new icon on every call. A fresh TYPE_INT_ARGB image has all pixels fully transparent.
        return new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
    }

    /**
     * Tells whether the icon is a real image rather than the placeholder for a missing file.
     */
    public static boolean isLoaded(ImageIcon icon) {
        // The placeholder is 1x1, so a real image must be larger in both directions. An image one
        // pixel wide or high counts as not loaded, and so does an icon whose image failed to load,
        // because it reports -1.
        return icon != null && icon.getIconWidth() > 1 && icon.getIconHeight() > 1;
    }

    private static URL findResource(String url, String dir, Class<?> resourceClass) {
        // A null dir means the url alone. With dir "" and url "a.png" the path is "a.png",
        // resolved relative to resourceClass's package. With dir "/xbook/images" a slash is added,
        // giving "/xbook/images/a.png".
        String directory = dir == null ? "" : dir;
        if (!directory.isEmpty() && !directory.endsWith("/")) {
            directory += "/";
        }
        String path = directory + url;
        // Paths starting with "/" are read from the root of this class's loader, so for them
        // resourceClass only chooses the loader.
        Class<?> loader = resourceClass == null ? AbstractImages.class : resourceClass;
        URL resource = loader.getResource(path);
        if (resource == null) {
            // Only logged; the caller substitutes the placeholder.
            logger.warn("Image resource not found: " + path);
        }
        return resource;
    }

    private static ImageIcon createImageIcon(String url) {
        return createImageIconResource(url, IMAGES_XBOOK_DIR, AbstractImages.class);
    }

    private static MirroredImageIcon createMirroredImageIcon(String url) {
        return createMirroredImageIconResource(url, IMAGES_XBOOK_DIR, AbstractImages.class);
    }

    // Backgrounds of the button panel buttons: left edge, stretched centre and right edge per style.
    // The right edges are the left border files mirrored.
    public static ImageIcon BUTTON_PANEL_BUTTON_LEFT = createImageIcon("navigation/button-panel/button_bg_border.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_CENTER = createImageIcon("navigation/button-panel/button_bg_center.png");
    /**
     * Uses the same file as the left edge, shown mirrored, so each style needs only one border
     * file.
     */
    public static ImageIcon BUTTON_PANEL_BUTTON_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_border.png");

    public static ImageIcon BUTTON_PANEL_BUTTON_HOVERED_LEFT = createImageIcon("navigation/button-panel/button_bg_hover_border.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_HOVERED_CENTER = createImageIcon("navigation/button-panel/button_bg_hover_center.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_HOVERED_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_hover_border.png");

    public static ImageIcon BUTTON_PANEL_BUTTON_GRAY_LEFT = createImageIcon("navigation/button-panel/button_bg_gray_border.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_GRAY_CENTER = createImageIcon("navigation/button-panel/button_bg_gray_center.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_GRAY_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_gray_border.png");

    public static ImageIcon BUTTON_PANEL_BUTTON_GREEN_LEFT = createImageIcon("navigation/button-panel/button_bg_green_border.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_GREEN_CENTER = createImageIcon("navigation/button-panel/button_bg_green_center.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_GREEN_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_green_border.png");

    public static ImageIcon BUTTON_PANEL_BUTTON_RED_LEFT = createImageIcon("navigation/button-panel/button_bg_red_border.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_RED_CENTER = createImageIcon("navigation/button-panel/button_bg_red_center.png");
    public static ImageIcon BUTTON_PANEL_BUTTON_RED_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_red_border.png");

    // Footer icons, each with a hovered variant.
    public static ImageIcon FOOTER_SHOWSIDEBAR = createImageIcon("navigation/footer-icons/showsidebar.png");
    public static ImageIcon FOOTER_SHOWSIDEBAR_HOVERED = createImageIcon("navigation/footer-icons/showsidebar_hovered.png");

    public static ImageIcon FOOTER_HIDESIDEBAR = createImageIcon("navigation/footer-icons/hidesidebar.png");
    public static ImageIcon FOOTER_HIDESIDEBAR_HOVERED = createImageIcon("navigation/footer-icons/hidesidebar_hovered.png");

    public static ImageIcon FOOTER_DISABLEDSIDEBAR = createImageIcon("navigation/footer-icons/disabledsidebar.png");
    public static ImageIcon FOOTER_DISABLEDSIDEBAR_HOVERED = createImageIcon("navigation/footer-icons/disabledsidebar_hovered.png");

    public static ImageIcon FOOTER_DISCONNECTED = createImageIcon("navigation/footer-icons/disconnected.png");
    public static ImageIcon FOOTER_DISCONNECTED_HOVERED = createImageIcon("navigation/footer-icons/disconnected_hovered.png");

    public static ImageIcon FOOTER_CONNECTED_AUTO = createImageIcon("navigation/footer-icons/connected_auto.png");
    public static ImageIcon FOOTER_CONNECTED_AUTO_HOVERED = createImageIcon("navigation/footer-icons/connected_auto_hovered.png");

    public static ImageIcon FOOTER_CONNECTED_MANUAL = createImageIcon("navigation/footer-icons/connected_manual.png");
    public static ImageIcon FOOTER_CONNECTED_MANUAL_HOVERED = createImageIcon("navigation/footer-icons/connected_manual_hovered.png");

    public static ImageIcon FOOTER_CONFLICTED = createImageIcon("navigation/footer-icons/conflict.png");
    public static ImageIcon FOOTER_CONFLICTED_HOVERED = createImageIcon("navigation/footer-icons/conflict_hovered.png");

    // Navigation backgrounds.
    public static ImageIcon NAVIGATION_BACKGROUND = createImageIcon("navigation/main_background.png");
    public static ImageIcon SUB_NAVIGATION_BACKGROUND = createImageIcon("navigation/sub_navigation_background.png");
    /**
     * Painted by SubNavigationElement behind a selected element; isLoaded decides between this
     * image and a flat colour fill.
     */
    public static ImageIcon SUB_NAVIGATION_BACKGROUND_SELECTED = createImageIcon("navigation/sub_navigation_background_selected.png");
}
