package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;

/**
 * Stand-in for the program's server: the in-memory store. Each row is a Jackson ObjectNode kept
 * per table; to-one references are stored as {"id":n}, children as rows of their own table with
 * the back-reference set, and m:n links as id pairs in one link store read from both sides.
 */
final class Store {

    /** An HTTP status with its message, thrown to end a request. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One m:n link row: the id on the owning side and the id on the other side. */
    record Pair(int owner, int other) {
    }

    private static final Set<String> READ_ONLY = Set.of("id", "version", "tableName", "exportValue", "protocolNumber");

    final Schema schema = new Schema();
    final ObjectMapper mapper = new ObjectMapper();
    /** Called with (table, id) before a row is removed, so other parts can clean up. */
    final List<BiConsumer<String, Integer>> deleteHooks = new ArrayList<>();

    private final Map<String, TreeMap<Integer, ObjectNode>> rows = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final Map<String, Set<Pair>> links = new HashMap<>();

    Schema.Table table(String name) {
        Schema.Table t = schema.get(name);
        if (t == null) {
            throw new Failure(404, "unknown table " + name);
        }
        return t;
    }

    ObjectNode get(String table, Integer id) {
        return id == null ? null : rows(table).get(id);
    }

    ObjectNode require(String table, Integer id) {
        ObjectNode row = get(table, id);
        if (row == null) {
            throw new Failure(404, table + " " + id + " not found");
        }
        return row;
    }

    /** The rows of a table in id order; only those of one project when projectId is not null. */
    List<ObjectNode> list(String table, Integer projectId) {
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode row : rows(table).values()) {
            if (projectId == null || projectId.equals(refId(row, "project"))) {
                list.add(row);
            }
        }
        return list;
    }

    static Integer refId(JsonNode row, String field) {
        return intOrNull(row.path(field).path("id"));
    }

    static Integer intOrNull(JsonNode node) {
        if (node == null || node.isNull() || node.isMissingNode()) {
            return null;
        }
        if (node.isNumber()) {
            return node.asInt();
        }
        try {
            return Integer.valueOf(node.asText().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Saves one row: creates it (id null, not positive or unknown) or updates it, with its relations. */
    ObjectNode save(String tableName, JsonNode in, boolean bulk) {
        Schema.Table t = table(tableName);
        if (!(in instanceof ObjectNode)) {
            throw new Failure(400, "a JSON object is required");
        }
        Integer id = intOrNull(in.get("id"));
        ObjectNode old = get(t.name, id);
        ObjectNode row;
        if (old == null) {
            row = mapper.createObjectNode();
            row.put("id", 0);
            row.put("version", 0);
        } else {
            row = old.deepCopy();
        }
        for (Map.Entry<String, JsonNode> e : in.properties()) {
            String field = e.getKey();
            if (READ_ONLY.contains(field) || t.children.containsKey(field) || t.links.containsKey(field)) {
                continue;
            }
            Schema.Ref ref = t.refs.get(field);
            row.set(field, ref == null ? e.getValue().deepCopy() : refNode(ref.target(), e.getValue()));
        }
        if (old != null && (t.name.equals("project") || t.name.equals("group"))) {
            row.set("user", old.get("user"));
        }
        if (t.name.equals("project") && refId(row, "user") == null) {
            throw new Failure(400, "a project needs its owner (user.id)");
        }
        checkUnique(t, row, old == null ? null : id);
        int newId = old == null ? nextId(t.name) : id;
        if (t.isHierarchic()) {
            checkNoCycle(t, newId, refId(row, "parent"));
        }
        row.put("id", newId);
        row.put("version", old == null ? 0 : old.path("version").asInt() + 1);
        rows(t.name).put(newId, row);

        for (Map.Entry<String, Schema.Child> e : t.children.entrySet()) {
            JsonNode list = in.get(e.getKey());
            if (list != null && list.isArray() && !(bulk && list.isEmpty())) {
                saveChildren(row, e.getValue(), list, bulk);
            }
        }
        for (Map.Entry<String, Schema.LinkEnd> e : t.links.entrySet()) {
            JsonNode list = in.get(e.getKey());
            if (list != null && list.isArray() && !(bulk && list.isEmpty())) {
                replaceLinks(newId, e.getValue(), list);
            }
        }
        return row;
    }

    /** Adds a seed row as given (id assigned when missing, version 0). */
    ObjectNode insert(String tableName, ObjectNode row) {
        Integer id = intOrNull(row.get("id"));
        if (id == null || id <= 0) {
            row.put("id", nextId(tableName));
        } else {
            lastIds.merge(tableName, id, Math::max);
        }
        row.put("version", 0);
        rows(tableName).put(row.get("id").asInt(), row);
        return row;
    }

    /** Deletes a row with its children, its links, the references to it and, for a project, its rows. */
    void delete(String tableName, int id) {
        Schema.Table t = table(tableName);
        ObjectNode row = require(t.name, id);
        if (t.isHierarchic()) {
            for (ObjectNode other : rows(t.name).values()) {
                if (Integer.valueOf(id).equals(refId(other, "parent"))) {
                    throw new Failure(409, t.name + " " + id + " still has children");
                }
            }
        }
        for (BiConsumer<String, Integer> hook : deleteHooks) {
            hook.accept(t.name, id);
        }
        if (t.name.equals("project")) {
            for (Schema.Table pt : schema.projectTables()) {
                for (ObjectNode r : list(pt.name, id)) {
                    if (rows(pt.name).containsKey(r.get("id").asInt())) {
                        delete(pt.name, r.get("id").asInt());
                    }
                }
            }
        }
        for (Map.Entry<String, Schema.Child> e : t.children.entrySet()) {
            for (ObjectNode child : children(row, e.getValue())) {
                delete(e.getValue().table(), child.get("id").asInt());
            }
        }
        rows(t.name).remove(id);
        for (Schema.Table other : schema.tables.values()) {
            for (Schema.LinkEnd le : other.links.values()) {
                if (le.owner() && other.name.equals(t.name)) {
                    links(le.link()).removeIf(p -> p.owner() == id);
                } else if (le.owner() && le.target().equals(t.name)) {
                    links(le.link()).removeIf(p -> p.other() == id);
                }
            }
            for (Map.Entry<String, Schema.Ref> e : other.refs.entrySet()) {
                if (e.getValue().target().equals(t.name)) {
                    for (ObjectNode r : rows(other.name).values()) {
                        if (Integer.valueOf(id).equals(refId(r, e.getKey()))) {
                            r.set(e.getKey(), NullNode.getInstance());
                        }
                    }
                }
            }
        }
    }

    /** The row as the client reads it; include limits the properties (null = all). */
    ObjectNode render(String tableName, ObjectNode row, Set<String> include) {
        Schema.Table t = table(tableName);
        ObjectNode out = mapper.createObjectNode();
        for (Map.Entry<String, JsonNode> e : row.properties()) {
            String field = e.getKey();
            if (field.equals("password") || (include != null && !include.contains(field))) {
                continue;
            }
            Schema.Ref ref = t.refs.get(field);
            if (ref == null) {
                out.set(field, e.getValue());
            } else {
                ObjectNode target = get(ref.target(), refId(row, field));
                out.set(field, target == null ? NullNode.getInstance() : render(ref.target(), target, ref.include()));
            }
        }
        int id = row.get("id").asInt();
        if (t.protocolPrefix != null && (include == null || include.contains("protocolNumber"))) {
            out.put("protocolNumber", protocolNumber(t, id));
        }
        for (Map.Entry<String, Schema.Child> e : t.children.entrySet()) {
            if (include == null || include.contains(e.getKey())) {
                ArrayNode list = out.putArray(e.getKey());
                for (ObjectNode child : children(row, e.getValue())) {
                    list.add(render(e.getValue().table(), child, null));
                }
            }
        }
        for (Map.Entry<String, Schema.LinkEnd> e : t.links.entrySet()) {
            if (include == null || include.contains(e.getKey())) {
                ArrayNode list = out.putArray(e.getKey());
                for (ObjectNode target : linked(id, e.getValue())) {
                    list.add(render(e.getValue().target(), target, e.getValue().include()));
                }
            }
        }
        return out;
    }

    ArrayNode renderAll(String tableName, List<ObjectNode> list) {
        ArrayNode out = mapper.createArrayNode();
        for (ObjectNode row : list) {
            out.add(render(tableName, row, null));
        }
        return out;
    }

    /** The child rows of a row, in id order. */
    List<ObjectNode> children(ObjectNode row, Schema.Child child) {
        Integer id = row.get("id").asInt();
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode r : rows(child.table()).values()) {
            if (id.equals(refId(r, child.back()))) {
                list.add(r);
            }
        }
        return list;
    }

    /** The rows linked to row id through one link end, in id order. */
    List<ObjectNode> linked(int id, Schema.LinkEnd le) {
        TreeMap<Integer, ObjectNode> found = new TreeMap<>();
        for (Pair p : links(le.link())) {
            int mine = le.owner() ? p.owner() : p.other();
            int theirs = le.owner() ? p.other() : p.owner();
            ObjectNode target = mine == id ? get(le.target(), theirs) : null;
            if (target != null) {
                found.put(theirs, target);
            }
        }
        return new ArrayList<>(found.values());
    }

    /** Prefix and the id padded to three digits; longer ids stay whole, as in the entities' formulas. */
    static String protocolNumber(Schema.Table t, int id) {
        String digits = String.valueOf(id);
        digits = digits.length() >= 3 ? digits : "0".repeat(3 - digits.length()) + digits;
        return t.protocolPrefix + digits;
    }

    private void saveChildren(ObjectNode parent, Schema.Child child, JsonNode list, boolean bulk) {
        int parentId = parent.get("id").asInt();
        Set<Integer> kept = new HashSet<>();
        for (JsonNode element : list) {
            if (!element.isObject()) {
                continue;
            }
            ObjectNode c = element.deepCopy();
            c.putObject(child.back()).put("id", parentId);
            if (parent.has("project")) {
                c.set("project", parent.get("project"));
            }
            if (refId(c, "user") == null) {
                c.set("user", parent.get("user"));
            }
            kept.add(save(child.table(), c, bulk).get("id").asInt());
        }
        for (ObjectNode old : children(parent, child)) {
            int oldId = old.get("id").asInt();
            if (!kept.contains(oldId)) {
                delete(child.table(), oldId);
            }
        }
    }

    private void replaceLinks(int id, Schema.LinkEnd le, JsonNode list) {
        Set<Pair> pairs = links(le.link());
        pairs.removeIf(p -> (le.owner() ? p.owner() : p.other()) == id);
        for (JsonNode element : list) {
            Integer other = element.isObject() ? intOrNull(element.get("id")) : intOrNull(element);
            if (get(le.target(), other) != null) {
                pairs.add(le.owner() ? new Pair(id, other) : new Pair(other, id));
            }
        }
    }

    private JsonNode refNode(String target, JsonNode value) {
        Integer id = value.isObject() ? intOrNull(value.get("id")) : intOrNull(value);
        if (get(target, id) == null) {
            return NullNode.getInstance();
        }
        ObjectNode ref = mapper.createObjectNode();
        ref.put("id", id);
        return ref;
    }

    private void checkUnique(Schema.Table t, ObjectNode row, Integer id) {
        for (String field : t.unique) {
            String value = row.path(field).asText("");
            if (value.isEmpty() || row.path(field).isNull()) {
                continue;
            }
            for (ObjectNode other : rows(t.name).values()) {
                Integer otherId = other.get("id").asInt();
                if (!otherId.equals(id) && value.equalsIgnoreCase(other.path(field).asText())) {
                    throw new Failure(409, t.name + "." + field + " '" + value + "' is taken");
                }
            }
        }
    }

    private void checkNoCycle(Schema.Table t, int id, Integer parent) {
        Set<Integer> seen = new LinkedHashSet<>();
        while (parent != null) {
            if (parent == id || !seen.add(parent)) {
                throw new Failure(400, t.name + " " + id + " cannot be its own ancestor");
            }
            ObjectNode p = get(t.name, parent);
            parent = p == null ? null : refId(p, "parent");
        }
    }

    private int nextId(String table) {
        return lastIds.merge(table, 1, Integer::sum);
    }

    private TreeMap<Integer, ObjectNode> rows(String table) {
        return rows.computeIfAbsent(table, k -> new TreeMap<>());
    }

    private Set<Pair> links(String link) {
        return links.computeIfAbsent(link, k -> new LinkedHashSet<>());
    }
}
