package de.fentalia.vetmed.xbook.api.datatype;

import java.util.LinkedHashMap;

/**
 * The rows of a code table as id to value (or value to id), in the order they were read.
 */
public class CodeTableHashMap extends LinkedHashMap<String, String> {
}
