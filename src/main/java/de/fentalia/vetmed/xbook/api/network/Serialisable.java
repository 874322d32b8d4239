package de.fentalia.vetmed.xbook.api.network;

import java.io.Serializable;

/**
 * Marks values that may be sent over the network or stored as a whole, such as entry keys.
 */
public interface Serialisable extends Serializable {
}
