package de.fentalia.vetmed.xbook.api.framework.swing.xComponents;

/**
 * Marks a component as a button of the framework. Input elements that act as buttons extend it
 * through their own button interfaces, so factories can hand them out under this common type.
 */
public interface IButton {
}
