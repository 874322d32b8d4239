package de.fentalia.vetmed.xbook.api.network;

/**
 * The requests a client sends to the synchronisation server of its book.
 */
public enum Commands {
    LOGIN, LOGOUT, SYNCHRONISE, GET_PROJECTS
}
