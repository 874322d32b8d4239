/*
 * Loads CareBook image resources from CBConfiguration.IMAGES_CB_DIR, anchored on this class, and
 * exposes them as static icons. Its own constants come from its two factory methods, whereas the
 * footer loading and progress constants merely alias icons already held by Images. The static
 * block runs after the field initializers, in textual order, and reassigns fields inherited from
 * AbstractImages with CareBook files. Code that reads those inherited fields therefore sees the
 * CareBook images only after this class has been initialized, which any access to one of its
 * static members triggers.
 */
package com.soldaza.carebook.gui.stylesheet;

import com.soldaza.carebook.CBConfiguration;

import de.fentalia.vetmed.xbook.api.gui.stylesheet.AbstractImages;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Images;

import javax.swing.ImageIcon;

public class CBImages extends AbstractImages {

	/**
	 * Resolves url relative to IMAGES_CB_DIR with this class as resource anchor, so
	 * "favicon/16.png" is looked up inside that directory; every constant here except the aliases
	 * goes through this or the mirrored variant.
	 */
	public static ImageIcon createImageIcon(String url) {
		return createImageIconResource(url, CBConfiguration.IMAGES_CB_DIR, CBImages.class);
	}

	/**
	 * Same lookup, but yields a MirroredImageIcon; the static block uses it for each right button
	 * end so a single border file serves both sides.
	 */
	public static MirroredImageIcon createMirroredImageIcon(String url) {
		return createMirroredImageIconResource(url, CBConfiguration.IMAGES_CB_DIR, CBImages.class);
	}

	/**
	 * Seven favicon files named by size, from 16 to 128; like all fields here they are created
	 * while the class initializes, before the static block below runs.
	 */
	public static final ImageIcon FAVICON_16 = createImageIcon("favicon/16.png");
	public static final ImageIcon FAVICON_24 = createImageIcon("favicon/24.png");
	public static final ImageIcon FAVICON_32 = createImageIcon("favicon/32.png");
	public static final ImageIcon FAVICON_48 = createImageIcon("favicon/48.png");
	public static final ImageIcon FAVICON_64 = createImageIcon("favicon/64.png");
	public static final ImageIcon FAVICON_96 = createImageIcon("favicon/96.png");
	public static final ImageIcon FAVICON_128 = createImageIcon("favicon/128.png");

	// Icons used as images in the label in the footer
	public static final ImageIcon FOOTER_LOADING_ICON_01 = Images.FOOTER_LOADING_SCALPEL_01;
	/**
	 * Like 01, each loading frame aliases the Images constant of the same number, so no CareBook
	 * file backs the footer loading icons.
	 */
	public static final ImageIcon FOOTER_LOADING_ICON_02 = Images.FOOTER_LOADING_SCALPEL_02;
	public static final ImageIcon FOOTER_LOADING_ICON_03 = Images.FOOTER_LOADING_SCALPEL_03;
	public static final ImageIcon FOOTER_LOADING_ICON_04 = Images.FOOTER_LOADING_SCALPEL_04;
	public static final ImageIcon FOOTER_LOADING_ICON_05 = Images.FOOTER_LOADING_SCALPEL_05;
	public static final ImageIcon FOOTER_LOADING_ICON_06 = Images.FOOTER_LOADING_SCALPEL_06;
	public static final ImageIcon FOOTER_LOADING_ICON_07 = Images.FOOTER_LOADING_SCALPEL_07;
	public static final ImageIcon FOOTER_LOADING_ICON_08 = Images.FOOTER_LOADING_SCALPEL_08;
	public static final ImageIcon FOOTER_LOADING_ICON_09 = Images.FOOTER_LOADING_SCALPEL_09;
	public static final ImageIcon FOOTER_LOADING_ICON_10 = Images.FOOTER_LOADING_SCALPEL_10;
	public static final ImageIcon FOOTER_LOADING_ICON_11 = Images.FOOTER_LOADING_SCALPEL_11;
	public static final ImageIcon FOOTER_LOADING_ICON_12 = Images.FOOTER_LOADING_SCALPEL_12;

	// Icons used as images in progressbars
	public static final ImageIcon FOOTER_PROGRESS_ICON_BIG = Images.FOOTER_PROGRESS_SCALPEL_BIG;
	/**
	 * The progress icons are aliases too; changing them needs no file under IMAGES_CB_DIR.
	 */
	public static final ImageIcon FOOTER_PROGRESS_ICON_SMALL = Images.FOOTER_PROGRESS_SCALPEL_SMALL;
	public static final ImageIcon FOOTER_PROGRESS_ICON_SMALL_GRAY = Images.FOOTER_PROGRESS_SCALPEL_SMALL_GRAY;

	// icons for projects in navigation
	public static final ImageIcon PROJECT_UNLOCKED = createImageIcon("project/project_unlocked.png");
	public static final ImageIcon PROJECT_LOCKED = createImageIcon("project/project_locked.png");
	public static final ImageIcon PROJECT_EMPTY = createImageIcon("project/project_empty.png");
	public static final ImageIcon PROJECT_CHECK = createImageIcon("project/project_check.png");
	public static final ImageIcon PROJECT_CROSS = createImageIcon("project/project_cross.png");

	// icons used in navigation
	public static final ImageIcon NAVIGATION_APPLICATION_LOGO = createImageIcon("navigation/logo.png");

	/**
	 * Reading this or any other static member here initializes the class, which also runs the
	 * static block and swaps the shared icons.
	 */
	public static final ImageIcon SPLASH_BACKGROUND = createImageIcon("general/splash_screen_background.png");

	// Overrides the shared icons of AbstractImages with the CareBook ones
	static {
		// Button panel icons
		BUTTON_PANEL_BUTTON_LEFT = createImageIcon("navigation/button-panel/button_bg_border.png");
		BUTTON_PANEL_BUTTON_CENTER = createImageIcon("navigation/button-panel/button_bg_center.png");
		// The right end is the left border file mirrored, so each style needs only two files; the
		// hovered, gray, green and red styles below repeat this pattern.
		BUTTON_PANEL_BUTTON_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_border.png");

		BUTTON_PANEL_BUTTON_HOVERED_LEFT = createImageIcon("navigation/button-panel/button_bg_hover_border.png");
		BUTTON_PANEL_BUTTON_HOVERED_CENTER = createImageIcon("navigation/button-panel/button_bg_hover_center.png");
		BUTTON_PANEL_BUTTON_HOVERED_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_hover_border.png");

		BUTTON_PANEL_BUTTON_GRAY_LEFT = createImageIcon("navigation/button-panel/button_bg_gray_border.png");
		BUTTON_PANEL_BUTTON_GRAY_CENTER = createImageIcon("navigation/button-panel/button_bg_gray_center.png");
		BUTTON_PANEL_BUTTON_GRAY_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_gray_border.png");

		BUTTON_PANEL_BUTTON_GREEN_LEFT = createImageIcon("navigation/button-panel/button_bg_green_border.png");
		BUTTON_PANEL_BUTTON_GREEN_CENTER = createImageIcon("navigation/button-panel/button_bg_green_center.png");
		BUTTON_PANEL_BUTTON_GREEN_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_green_border.png");

		BUTTON_PANEL_BUTTON_RED_LEFT = createImageIcon("navigation/button-panel/button_bg_red_border.png");
		BUTTON_PANEL_BUTTON_RED_CENTER = createImageIcon("navigation/button-panel/button_bg_red_center.png");
		BUTTON_PANEL_BUTTON_RED_RIGHT = createMirroredImageIcon("navigation/button-panel/button_bg_red_border.png");

		// Footer icons
		FOOTER_SHOWSIDEBAR = createImageIcon("navigation/footer-icons/showsidebar.png");
		// Each footer state is a pair of normal and hovered icons; a new state needs both fields
		// set here.
		FOOTER_SHOWSIDEBAR_HOVERED = createImageIcon("navigation/footer-icons/showsidebar_hovered.png");

		FOOTER_HIDESIDEBAR = createImageIcon("navigation/footer-icons/hidesidebar.png");
		FOOTER_HIDESIDEBAR_HOVERED = createImageIcon("navigation/footer-icons/hidesidebar_hovered.png");

		FOOTER_DISABLEDSIDEBAR = createImageIcon("navigation/footer-icons/disabledsidebar.png");
		FOOTER_DISABLEDSIDEBAR_HOVERED = createImageIcon("navigation/footer-icons/disabledsidebar_hovered.png");

		FOOTER_DISCONNECTED = createImageIcon("navigation/footer-icons/disconnected.png");
		FOOTER_DISCONNECTED_HOVERED = createImageIcon("navigation/footer-icons/disconnected_hovered.png");

		FOOTER_CONNECTED_AUTO = createImageIcon("navigation/footer-icons/connected_auto.png");
		FOOTER_CONNECTED_AUTO_HOVERED = createImageIcon("navigation/footer-icons/connected_auto_hovered.png");

		FOOTER_CONNECTED_MANUAL = createImageIcon("navigation/footer-icons/connected_manual.png");
		FOOTER_CONNECTED_MANUAL_HOVERED = createImageIcon("navigation/footer-icons/connected_manual_hovered.png");

		// The fields say CONFLICTED while the files are named conflict.png and
		// conflict_hovered.png.
		FOOTER_CONFLICTED = createImageIcon("navigation/footer-icons/conflict.png");
		FOOTER_CONFLICTED_HOVERED = createImageIcon("navigation/footer-icons/conflict_hovered.png");

		// navigation backgrounds
		NAVIGATION_BACKGROUND = createImageIcon("navigation/main_background.png");
		// Sub-navigation has separate normal and selected backgrounds, both inherited fields
		// replaced like the rest of this block.
		SUB_NAVIGATION_BACKGROUND = createImageIcon("navigation/sub_navigation_background.png");
		SUB_NAVIGATION_BACKGROUND_SELECTED = createImageIcon("navigation/sub_navigation_background_selected.png");
	}
}
