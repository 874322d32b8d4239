/*
 * Supplies the footer progress bar's three images: the large icon for the border, the small one
 * for the inner bar, and a gray small one when disabled.
 */
package com.soldaza.carebook.gui.footer;

import com.soldaza.carebook.gui.stylesheet.CBImages;

import de.fentalia.vetmed.xbook.api.gui.footer.AbstractProgressBar;

import javax.swing.Icon;

public class CBProgressBar extends AbstractProgressBar {

	@Override
	protected Icon getBorderElement() {
		return CBImages.FOOTER_PROGRESS_ICON_BIG;
	}

	@Override
	protected Icon getInnerBarElement() {
		return CBImages.FOOTER_PROGRESS_ICON_SMALL;
	}

	@Override
	protected Icon getInnerDisabledBarElement() {
		return CBImages.FOOTER_PROGRESS_ICON_SMALL_GRAY;
	}

}
