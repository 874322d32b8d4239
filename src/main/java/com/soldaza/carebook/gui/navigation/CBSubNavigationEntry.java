/*
 * Builds the sub-navigation strip for the entry screens. createContent creates one clickable
 * element per entry type, stores each in its field, and returns them as a list; each click opens
 * the matching entry screen on the CB main frame. The second constructor then selects the element
 * that matches the given Elements constant and deselects all the others. createContent also sets
 * the frame's background colour.
 */
package com.soldaza.carebook.gui.navigation;

import com.soldaza.carebook.gui.CBMainFrame;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.gui.IMainFrame;
import de.fentalia.vetmed.xbook.api.gui.navigation.AbstractSubNavigation;
import de.fentalia.vetmed.xbook.api.gui.navigation.SubNavigationElement;
import de.fentalia.vetmed.xbook.api.gui.stylesheet.Colors;

import java.util.ArrayList;

public class CBSubNavigationEntry extends AbstractSubNavigation {

	/**
	 * These fields have no initializers, so values that createContent assigns before the
	 * constructor body runs are not reset. They must be set by then, because the constructor calls
	 * setSelected on each of them.
	 */
	private SubNavigationElement finding;
	private SubNavigationElement organic;
	private SubNavigationElement findRecovery;
	private SubNavigationElement imageDocumentation;
	private SubNavigationElement preventiveConservation;
	private SubNavigationElement mouldConservation;
	private SubNavigationElement desalinationConservation;
	private SubNavigationElement impregnationConservation;
	private SubNavigationElement restoration;

	/**
	 * One constant per sub-navigation element, used by the constructor to choose which one is
	 * selected.
	 */
	public static enum Elements {
		FINDING, ORGANIC, FIND_RECOVERY, IMAGE_DOCUMENTATION, PREVENTIVE_CONSERVATION, MOULD_CONSERVATION,
		DESALINATION_CONSERVATION, IMPREGNATION_CONSERVATION, RESTORATION
	}

	public CBSubNavigationEntry(IMainFrame mainFrame) {
		// Passing no element makes every comparison below false, so no element is selected.
		this(mainFrame, null);
	}

	public CBSubNavigationEntry(IMainFrame mainFrame, Elements element) {
		super(mainFrame);

		// Runs only when the elements field is non-null. Each call then compares against the
		// element argument, so at most one element ends up selected; for example,
		// MOULD_CONSERVATION selects mouldConservation only.
		if (elements != null) {
			finding.setSelected(element == Elements.FINDING);
			organic.setSelected(element == Elements.ORGANIC);
			findRecovery.setSelected(element == Elements.FIND_RECOVERY);
			imageDocumentation.setSelected(element == Elements.IMAGE_DOCUMENTATION);
			preventiveConservation.setSelected(element == Elements.PREVENTIVE_CONSERVATION);
			mouldConservation.setSelected(element == Elements.MOULD_CONSERVATION);
			desalinationConservation.setSelected(element == Elements.DESALINATION_CONSERVATION);
			impregnationConservation.setSelected(element == Elements.IMPREGNATION_CONSERVATION);
			restoration.setSelected(element == Elements.RESTORATION);
		}
	}

	@Override
	protected ArrayList<SubNavigationElement> createContent() {
		// The click handlers call display methods through CBMainFrame, so mainFrame must be one;
		// otherwise this cast throws ClassCastException.
		final CBMainFrame cbMainFrame = (CBMainFrame) mainFrame;
		cbMainFrame.setBackground(Colors.CONTENT_BACKGROUND);

		// Elements are added in the same order as the Elements constants, and every handler passes
		// false, false to its display method.
		final ArrayList<SubNavigationElement> element = new ArrayList<>();

		finding = new SubNavigationElement(Loc.get("FINDING")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenFinding(false, false);
			}
		};
		element.add(finding);

		organic = new SubNavigationElement(Loc.get("ORGANIC_INPUT")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenOrganic(false, false);
			}
		};
		element.add(organic);

		findRecovery = new SubNavigationElement(Loc.get("FIND_RECOVERY")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenFindRecovery(false, false);
			}
		};
		element.add(findRecovery);

		imageDocumentation = new SubNavigationElement(Loc.get("IMAGE_DOCUMENTATION")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenImageDocumentation(false, false);
			}
		};
		element.add(imageDocumentation);

		preventiveConservation = new SubNavigationElement(Loc.get("PREVENTIVE_CONSERVATION")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenPreventiveConservation(false, false);
			}
		};
		element.add(preventiveConservation);

		mouldConservation = new SubNavigationElement(Loc.get("MOULD_CONSERVATION")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenMouldConservation(false, false);
			}
		};
		element.add(mouldConservation);

		desalinationConservation = new SubNavigationElement(Loc.get("DESALINATION_CONSERVATION")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenDesalinationConservation(false, false);
			}
		};
		element.add(desalinationConservation);

		impregnationConservation = new SubNavigationElement(Loc.get("IMPREGNATION_CONSERVATION")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenImpregnationConservation(false, false);
			}
		};
		element.add(impregnationConservation);

		restoration = new SubNavigationElement(Loc.get("RESTORATION")) {

			@Override
			protected void actionOnClick() {
				cbMainFrame.displayEntryScreenRestoration(false, false);
			}
		};
		element.add(restoration);

		return element;
	}
}
