package de.fentalia.vetmed.xbook.api.helper;

/**
 * Whether an input mask shows a new entry or an entry that is already stored.
 */
public enum InputMaskModes {
    NEW_ENTRY, EDIT_ENTRY
}
