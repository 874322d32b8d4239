package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Stand-in for the program's server: the search with filter and join-filter requests, and the
 * distinct values of one column. Keys and join names are the client's column names, resolved
 * case-insensitively on the listed table first and then one level down in its child tables.
 */
final class Search {

    /** A resolved target of a join: a row of a table, or a plain text (string collections). */
    private record Target(String table, ObjectNode row, JsonNode text) {
    }

    private final Store store;

    Search(Store store) {
        this.store = store;
    }

    /** The rows matching every filter and join filter of the request, paged by page and size. */
    List<ObjectNode> search(String table, Integer projectId, JsonNode request) {
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode row : store.list(table, projectId)) {
            if (matchesAll(table, row, request)) {
                found.add(row);
            }
        }
        Integer page = Store.intOrNull(request.get("page"));
        Integer size = Store.intOrNull(request.get("size"));
        if (page != null && size != null && size > 0) {
            int from = Math.min(found.size(), page * size);
            return found.subList(from, Math.min(found.size(), from + size));
        }
        return found;
    }

    /** Distinct, non-empty, sorted values of the column's last name part. */
    List<String> column(String table, Integer projectId, String column) {
        int dot = column.lastIndexOf('.');
        String key = column.substring(dot + 1);
        String prefix = dot < 0 ? table : column.substring(column.lastIndexOf('.', dot - 1) + 1, dot);
        String source = table;
        String extended = Schema.EXTENDED.get(prefix);
        if (extended != null) {
            source = extended.substring(0, extended.indexOf('.'));
            key = extended.substring(extended.indexOf('.') + 1);
        } else if (store.schema.get(prefix) != null) {
            source = prefix;
        }
        Schema.Table t = store.table(source);
        TreeSet<String> values = new TreeSet<>();
        for (ObjectNode row : store.list(source, t.projectScoped ? projectId : null)) {
            for (JsonNode value : values(source, row, key, false)) {
                String text = value.isObject() ? value.path("value").asText("") : value.asText("");
                if (!text.isBlank() && !value.isNull()) {
                    values.add(text);
                }
            }
        }
        return new ArrayList<>(values);
    }

    private boolean matchesAll(String table, ObjectNode row, JsonNode request) {
        for (JsonNode filter : field(request, "filters")) {
            if (!matches(values(table, row, filter.path("key").asText(""), true), filter)) {
                return false;
            }
        }
        for (JsonNode join : field(request, "join_filter_requests", "joinFilterRequests")) {
            JsonNode filter = field(join, "filter_request", "filterRequest");
            String name = field(join, "join_column_name", "joinColumnName").asText("");
            List<JsonNode> values = new ArrayList<>();
            for (Target target : joinTargets(table, row, name, true)) {
                if (target.text() != null) {
                    values.add(target.text());
                } else {
                    values.addAll(values(target.table(), target.row(), filter.path("key").asText(""), false));
                }
            }
            if (!matches(values, filter)) {
                return false;
            }
        }
        return true;
    }

    /** The values of the property after the last '.' of key: scalars, collection elements, code values. */
    private List<JsonNode> values(String table, ObjectNode row, String key, boolean descend) {
        Schema.Table t = store.table(table);
        String name = key.substring(key.lastIndexOf('.') + 1);
        String field = fieldName(t, row, name);
        List<JsonNode> out = new ArrayList<>();
        if (field != null) {
            if (field.equals("protocolNumber") && t.protocolPrefix != null) {
                out.add(TextNode.valueOf(Store.protocolNumber(t, row.get("id").asInt())));
            } else if (t.refs.containsKey(field)) {
                ObjectNode target = store.get(t.refs.get(field).target(), Store.refId(row, field));
                if (target != null) {
                    out.add(target.has("value") ? target.get("value") : target.get("id"));
                }
            } else if (t.links.containsKey(field)) {
                for (ObjectNode target : store.linked(row.get("id").asInt(), t.links.get(field))) {
                    out.add(target.has("value") ? target.get("value") : target.get("id"));
                }
            } else if (row.path(field).isArray()) {
                row.get(field).forEach(out::add);
            } else if (row.has(field)) {
                out.add(row.get(field));
            }
            return out;
        }
        if (descend) {
            for (Schema.Child child : t.children.values()) {
                for (ObjectNode c : store.children(row, child)) {
                    out.addAll(values(child.table(), c, name, false));
                }
            }
        }
        return out;
    }

    /** Rows or texts a join name stands for: a child table, an m:n relation, a reference or a collection. */
    private List<Target> joinTargets(String table, ObjectNode row, String joinName, boolean descend) {
        Schema.Table t = store.table(table);
        List<Target> out = new ArrayList<>();
        String extended = Schema.EXTENDED.get(joinName);
        String name = extended == null ? joinName : extended.substring(extended.indexOf('.') + 1);
        for (Map.Entry<String, Schema.Child> e : t.children.entrySet()) {
            if (e.getValue().table().equalsIgnoreCase(name)) {
                for (ObjectNode c : store.children(row, e.getValue())) {
                    out.add(new Target(e.getValue().table(), c, null));
                }
                return out;
            }
        }
        if (name.toLowerCase(Locale.ROOT).endsWith("_id")) {
            String linked = name.substring(0, name.length() - 3);
            linked = linked.equalsIgnoreCase("finding") ? "inputunit" : linked;
            for (Schema.LinkEnd le : t.links.values()) {
                if (le.target().equalsIgnoreCase(linked)) {
                    for (ObjectNode target : store.linked(row.get("id").asInt(), le)) {
                        out.add(new Target(le.target(), target, null));
                    }
                    return out;
                }
            }
        }
        String field = fieldName(t, row, name);
        if (field != null) {
            if (t.refs.containsKey(field)) {
                String target = t.refs.get(field).target();
                ObjectNode r = store.get(target, Store.refId(row, field));
                if (r != null) {
                    out.add(new Target(target, r, null));
                }
            } else if (t.links.containsKey(field)) {
                Schema.LinkEnd le = t.links.get(field);
                for (ObjectNode target : store.linked(row.get("id").asInt(), le)) {
                    out.add(new Target(le.target(), target, null));
                }
            } else if (row.path(field).isArray()) {
                row.get(field).forEach(v -> out.add(new Target(null, null, v)));
            }
            return out;
        }
        if (descend) {
            for (Schema.Child child : t.children.values()) {
                for (ObjectNode c : store.children(row, child)) {
                    out.addAll(joinTargets(child.table(), c, joinName, false));
                }
            }
        }
        return out;
    }

    /** The JSON property a client column name stands for in this table, or null. */
    private String fieldName(Schema.Table t, ObjectNode row, String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (t.aliases.containsKey(lower)) {
            return t.aliases.get(lower);
        }
        List<String> candidates = new ArrayList<>();
        row.fieldNames().forEachRemaining(candidates::add);
        candidates.addAll(t.refs.keySet());
        candidates.addAll(t.links.keySet());
        if (t.protocolPrefix != null) {
            candidates.add("protocolNumber");
        }
        for (String candidate : candidates) {
            if (candidate.equalsIgnoreCase(name)) {
                return candidate;
            }
        }
        return null;
    }

    /** True when any value satisfies the filter (NOT_EQUAL: none is equal); an empty filter matches all. */
    private static boolean matches(List<JsonNode> values, JsonNode filter) {
        String operator = filter.path("operator").asText("EQUAL").toUpperCase(Locale.ROOT);
        String type = field(filter, "field_type", "fieldType").asText("STRING").toUpperCase(Locale.ROOT);
        String value = filter.path("value").isNull() ? "" : filter.path("value").asText("");
        String valueTo = field(filter, "value_to", "valueTo").asText("");
        List<String> wanted = new ArrayList<>();
        field(filter, "values").forEach(v -> wanted.add(v.asText()));
        if (wanted.isEmpty() && value.isEmpty()) {
            return true;
        }
        if (operator.equals("NOT_EQUAL")) {
            return values.stream().noneMatch(v -> equal(v, value, type));
        }
        for (JsonNode v : values) {
            if (v == null || v.isNull()) {
                continue;
            }
            boolean hit = switch (operator) {
                case "IN" -> wanted.stream().anyMatch(w -> equal(v, w, type));
                case "LIKE" -> like(v.asText(), value);
                case "GREATER_THAN" -> compare(v, value, type) > 0;
                case "LESS_THAN" -> {
                    int c = compare(v, value, type);
                    yield c != Integer.MIN_VALUE && c < 0;
                }
                case "BETWEEN" -> {
                    int low = compare(v, value, type);
                    int high = compare(v, valueTo, type);
                    yield low != Integer.MIN_VALUE && high != Integer.MIN_VALUE && low >= 0 && high <= 0;
                }
                default -> equal(v, value, type);
            };
            if (hit) {
                return true;
            }
        }
        return false;
    }

    private static boolean equal(JsonNode v, String wanted, String type) {
        if (type.equals("BOOLEAN") || v.isBoolean()) {
            return v.asBoolean() == parseBoolean(wanted);
        }
        if (type.equals("DATE") && v.isNumber()) {
            LocalDate date = parseDate(wanted);
            return date != null && date.equals(toDate(v.asLong()));
        }
        Double number = parseNumber(v.asText());
        Double other = parseNumber(wanted);
        if (number != null && other != null) {
            return number.doubleValue() == other.doubleValue();
        }
        return v.asText().trim().equalsIgnoreCase(wanted.trim());
    }

    /** Compares a value with the text; Integer.MIN_VALUE when either is not a number (or date). */
    private static int compare(JsonNode v, String wanted, String type) {
        if (type.equals("DATE") && v.isNumber()) {
            LocalDate date = parseDate(wanted);
            return date == null ? Integer.MIN_VALUE : Integer.signum(toDate(v.asLong()).compareTo(date));
        }
        Double number = parseNumber(v.asText());
        Double other = parseNumber(wanted);
        if (number == null || other == null) {
            return Integer.MIN_VALUE;
        }
        return Double.compare(number, other);
    }

    private static boolean like(String text, String pattern) {
        if (!pattern.contains("%") && !pattern.contains("*")) {
            return text.toLowerCase(Locale.ROOT).contains(pattern.toLowerCase(Locale.ROOT));
        }
        String regex = ("\\Q" + pattern + "\\E").replace("%", "\\E.*\\Q").replace("*", "\\E.*\\Q");
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
    }

    private static Double parseNumber(String text) {
        try {
            return Double.valueOf(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean parseBoolean(String text) {
        String t = text.trim().toLowerCase(Locale.ROOT);
        return t.equals("true") || t.equals("1") || t.equals("yes") || t.equals("ja");
    }

    private static LocalDate parseDate(String text) {
        for (String pattern : List.of("yyyy-MM-dd", "dd.MM.yyyy", "d.M.yyyy")) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (DateTimeParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    static LocalDate toDate(long millis) {
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** The first present property of the given names (snake_case and camelCase spellings). */
    private static JsonNode field(JsonNode node, String... names) {
        for (String name : names) {
            if (node.hasNonNull(name)) {
                return node.get(name);
            }
        }
        return node.path(names[0]);
    }
}
