package de.fentalia.vetmed.xbook.api.helper;

/**
 * Whether an input mask edits a single entry or several entries at once.
 */
public enum GeneralInputMaskMode {
    SINGLE, MULTI_EDIT
}
