package de.fentalia.vetmed.xbook.api.event;

/**
 * Listener for changes of stored values, e.g. a code table edited elsewhere; input fields use it
 * to reload what they offer.
 */
public interface ValueEventListener {

    /**
     * Carries no details of the change, so listeners reload everything they show.
     */
    void onValueUpdated();
}
