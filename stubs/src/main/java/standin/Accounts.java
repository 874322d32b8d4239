package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.NullNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the program's server: users, groups, the composite-key tables (group_user,
 * group_rights, projectright, projectright_group) and the rights computed from them.
 */
final class Accounts {

    /** Composite-key tables and the names of their key parts as kept here. */
    static final Map<String, List<String>> KEYED = Map.of(
            "group_user", List.of("userId", "groupId"),
            "group_rights", List.of("groupId", "rank"),
            "projectright", List.of("userId", "projectId"),
            "projectright_group", List.of("groupId", "projectId"));

    private static final Set<String> NOT_SCALAR = Set.of("id", "version", "user", "group", "tableName", "exportValue");

    private final Store store;
    private final Map<String, List<ObjectNode>> keyed = Map.of(
            "group_user", new ArrayList<>(),
            "group_rights", new ArrayList<>(),
            "projectright", new ArrayList<>(),
            "projectright_group", new ArrayList<>());

    Accounts(Store store) {
        this.store = store;
        store.deleteHooks.add(this::beforeDelete);
    }

    // ---- users

    ObjectNode login(JsonNode body) {
        ObjectNode user = byUsername(body.path("username").asText(""));
        if (user == null || !user.path("password").asText("").equals(body.path("password").asText(""))) {
            throw new Store.Failure(460, "wrong credentials");
        }
        if (user.path("banned").asBoolean(false)) {
            throw new Store.Failure(461, "user banned");
        }
        return store.render("user", user, null);
    }

    ObjectNode register(JsonNode body) {
        if (body.path("username").asText("").isBlank()) {
            throw new Store.Failure(400, "a username is required");
        }
        return store.render("user", store.save("user", body, false), null);
    }

    ObjectNode update(JsonNode body) {
        ObjectNode user = store.require("user", Store.intOrNull(body.get("id")));
        ObjectNode change = store.mapper.createObjectNode();
        change.put("id", user.get("id").asInt());
        for (String field : List.of("displayName", "organisation", "searchable")) {
            if (body.has(field)) {
                change.set(field, body.get(field));
            }
        }
        return store.render("user", store.save("user", change, false), null);
    }

    void changePassword(JsonNode body) {
        ObjectNode user = checkedUser(body.get("id"), body.path("oldPassword").asText(""));
        ObjectNode change = store.mapper.createObjectNode();
        change.put("id", user.get("id").asInt());
        change.put("password", body.path("newPassword").asText(""));
        store.save("user", change, false);
    }

    void deleteCurrentUser(JsonNode body) {
        ObjectNode user = checkedUser(body.get("id"), body.path("password").asText(""));
        store.delete("user", user.get("id").asInt());
    }

    /** Sets a new random password for a matching username and mail and prints it on the console. */
    void resetPassword(JsonNode body) {
        ObjectNode user = byUsername(body.path("username").asText(""));
        String mail = body.path("email").asText(body.path("mail").asText(""));
        if (user == null || !user.path("mail").asText("").equalsIgnoreCase(mail)) {
            throw new Store.Failure(460, "no user with this username and mail");
        }
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        ObjectNode change = store.mapper.createObjectNode();
        change.put("id", user.get("id").asInt());
        change.put("password", password.toString());
        store.save("user", change, false);
        System.out.println("[stand-in] new password of " + user.path("username").asText() + ": " + password);
    }

    ArrayNode visibleUsers() {
        ArrayNode out = store.mapper.createArrayNode();
        for (ObjectNode user : store.list("user", null)) {
            if (user.path("searchable").asBoolean(false)) {
                out.add(store.render("user", user, null));
            }
        }
        return out;
    }

    ObjectNode userByName(String username) {
        ObjectNode user = byUsername(username);
        if (user == null) {
            throw new Store.Failure(404, "user " + username + " not found");
        }
        return store.render("user", user, null);
    }

    /** The user named in a Basic authorization header with the right password, or null. */
    Integer identify(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
            return null;
        }
        String pair;
        try {
            pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = pair.indexOf(':');
        ObjectNode user = colon < 0 ? null : byUsername(pair.substring(0, colon));
        if (user == null || !user.path("password").asText("").equals(pair.substring(colon + 1))) {
            return null;
        }
        return user.get("id").asInt();
    }

    // ---- projects and groups

    /** The projects the user owns or may read. */
    ArrayNode projectsOfUser(int userId) {
        ArrayNode out = store.mapper.createArrayNode();
        for (ObjectNode project : store.list("project", null)) {
            if (hasProjectRight(project.get("id").asInt(), userId, "readRight")) {
                out.add(store.render("project", project, null));
            }
        }
        return out;
    }

    /** The groups the user owns or belongs to; all groups when the user is not known. */
    ArrayNode groups(Integer userId) {
        ArrayNode out = store.mapper.createArrayNode();
        for (ObjectNode group : store.list("group", null)) {
            int groupId = group.get("id").asInt();
            if (userId == null || userId.equals(Store.refId(group, "user"))
                    || find("group_user", userId, groupId) != null) {
                out.add(store.render("group", group, null));
            }
        }
        return out;
    }

    void deleteGroup(int groupId, int userId) {
        ObjectNode group = store.require("group", groupId);
        if (!Integer.valueOf(userId).equals(Store.refId(group, "user"))) {
            throw new Store.Failure(462, "only the owner may delete the group");
        }
        store.delete("group", groupId);
    }

    // ---- composite-key tables

    ArrayNode keyedWhere(String table, String keyPart, int value) {
        ArrayNode out = store.mapper.createArrayNode();
        for (ObjectNode row : keyed.get(table)) {
            if (keyPart == null || row.path(keyPart).asInt() == value) {
                out.add(renderKeyed(table, row));
            }
        }
        return out;
    }

    ObjectNode keyedOne(String table, int first, int second) {
        ObjectNode row = find(table, first, second);
        if (row == null) {
            throw new Store.Failure(404, table + " " + first + "/" + second + " not found");
        }
        return renderKeyed(table, row);
    }

    /** Saves by composite key: updates the matching row (version +1) or adds one (version 0). */
    ObjectNode saveKeyed(String table, JsonNode in) {
        ObjectNode row = normalize(table, in);
        List<String> key = KEYED.get(table);
        ObjectNode old = find(table, row.get(key.get(0)).asInt(), row.get(key.get(1)).asInt());
        if (old == null) {
            row.put("version", 0);
            keyed.get(table).add(row);
            return renderKeyed(table, row);
        }
        int version = old.path("version").asInt() + 1;
        old.setAll(row);
        old.put("version", version);
        return renderKeyed(table, old);
    }

    void deleteKeyed(String table, int first, int second) {
        ObjectNode row = find(table, first, second);
        if (row == null) {
            throw new Store.Failure(404, table + " " + first + "/" + second + " not found");
        }
        keyed.get(table).remove(row);
    }

    void deleteKeyed(String table, JsonNode in) {
        ObjectNode row = normalize(table, in);
        List<String> key = KEYED.get(table);
        ObjectNode old = find(table, row.get(key.get(0)).asInt(), row.get(key.get(1)).asInt());
        keyed.get(table).remove(old);
    }

    /** The GroupRights of the rank the user holds in the group. */
    ObjectNode userRank(int groupId, int userId) {
        ObjectNode member = find("group_user", userId, groupId);
        ObjectNode rights = member == null ? null : find("group_rights", groupId, member.path("rank").asInt());
        if (rights == null) {
            throw new Store.Failure(404, "user " + userId + " has no rank in group " + groupId);
        }
        return renderKeyed("group_rights", rights);
    }

    // ---- rights

    /**
     * Owner or admin; else the user's own project right; else a group of the user whose project
     * right holds it and whose rank (if its rights row exists) grants it as well.
     */
    boolean hasProjectRight(int projectId, int userId, String right) {
        ObjectNode project = store.get("project", projectId);
        ObjectNode user = store.get("user", userId);
        if (project == null || user == null) {
            return false;
        }
        if (Integer.valueOf(userId).equals(Store.refId(project, "user")) || user.path("admin").asBoolean(false)) {
            return true;
        }
        ObjectNode own = find("projectright", userId, projectId);
        if (own != null && own.path(right).asBoolean(false)) {
            return true;
        }
        for (ObjectNode member : keyed.get("group_user")) {
            if (member.path("userId").asInt() != userId) {
                continue;
            }
            int groupId = member.path("groupId").asInt();
            ObjectNode groupRight = find("projectright_group", groupId, projectId);
            if (groupRight == null || !groupRight.path(right).asBoolean(false)) {
                continue;
            }
            ObjectNode rank = find("group_rights", groupId, member.path("rank").asInt());
            if (rank == null || rank.path(right).asBoolean(false)) {
                return true;
            }
        }
        return false;
    }

    /** Group owner or admin, or the changeGroup right of the user's rank. */
    boolean hasEditGroupRight(int groupId, int userId) {
        ObjectNode group = store.get("group", groupId);
        ObjectNode user = store.get("user", userId);
        if (group == null || user == null) {
            return false;
        }
        if (Integer.valueOf(userId).equals(Store.refId(group, "user")) || user.path("admin").asBoolean(false)) {
            return true;
        }
        ObjectNode member = find("group_user", userId, groupId);
        ObjectNode rank = member == null ? null : find("group_rights", groupId, member.path("rank").asInt());
        return rank != null && rank.path("changeGroup").asBoolean(false);
    }

    // ---- internals

    private ObjectNode byUsername(String username) {
        for (ObjectNode user : store.list("user", null)) {
            if (user.path("username").asText("").equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    private ObjectNode checkedUser(JsonNode id, String password) {
        ObjectNode user = store.get("user", Store.intOrNull(id));
        if (user == null || !user.path("password").asText("").equals(password)) {
            throw new Store.Failure(460, "wrong credentials");
        }
        return user;
    }

    private ObjectNode find(String table, int first, int second) {
        List<String> key = KEYED.get(table);
        for (ObjectNode row : keyed.get(table)) {
            if (row.path(key.get(0)).asInt() == first && row.path(key.get(1)).asInt() == second) {
                return row;
            }
        }
        return null;
    }

    /** Keeps the key parts as plain numbers and every scalar property as sent. */
    private ObjectNode normalize(String table, JsonNode in) {
        JsonNode id = in.path("id");
        Integer first;
        Integer second;
        switch (table) {
            case "group_user" -> {
                first = firstInt(id.path("userId"), in.path("user").path("id"));
                second = firstInt(id.path("groupId"), in.path("group").path("id"));
            }
            case "group_rights" -> {
                first = firstInt(id.path("group").path("id"), id.path("groupId"));
                second = Store.intOrNull(id.path("rank"));
            }
            case "projectright" -> {
                first = firstInt(id.path("user").path("id"), id.path("userId"));
                second = Store.intOrNull(id.path("projectId"));
            }
            default -> {
                first = firstInt(id.path("group").path("id"), id.path("groupId"));
                second = Store.intOrNull(id.path("projectId"));
            }
        }
        List<String> key = KEYED.get(table);
        if (first == null || second == null) {
            throw new Store.Failure(400, table + " needs both " + key);
        }
        ObjectNode row = store.mapper.createObjectNode();
        row.put(key.get(0), first);
        row.put(key.get(1), second);
        for (Map.Entry<String, JsonNode> e : in.properties()) {
            if (!NOT_SCALAR.contains(e.getKey()) && e.getValue().isValueNode()) {
                row.set(e.getKey(), e.getValue());
            }
        }
        return row;
    }

    private ObjectNode renderKeyed(String table, ObjectNode row) {
        ObjectNode out = store.mapper.createObjectNode();
        out.put("version", row.path("version").asInt());
        ObjectNode id = out.putObject("id");
        switch (table) {
            case "group_user" -> {
                id.put("userId", row.get("userId").asInt());
                id.put("groupId", row.get("groupId").asInt());
                out.set("user", renderRow("user", row.get("userId").asInt()));
                out.set("group", renderRow("group", row.get("groupId").asInt()));
            }
            case "group_rights" -> {
                id.set("group", renderRow("group", row.get("groupId").asInt()));
                id.put("rank", row.get("rank").asInt());
            }
            case "projectright" -> {
                id.set("user", renderRow("user", row.get("userId").asInt()));
                id.put("projectId", row.get("projectId").asInt());
            }
            default -> {
                id.set("group", renderRow("group", row.get("groupId").asInt()));
                id.put("projectId", row.get("projectId").asInt());
            }
        }
        List<String> key = KEYED.get(table);
        for (Map.Entry<String, JsonNode> e : row.properties()) {
            if (!key.contains(e.getKey()) && !e.getKey().equals("version")) {
                out.set(e.getKey(), e.getValue());
            }
        }
        return out;
    }

    private JsonNode renderRow(String table, int id) {
        ObjectNode row = store.get(table, id);
        return row == null ? NullNode.getInstance() : store.render(table, row, null);
    }

    private static Integer firstInt(JsonNode a, JsonNode b) {
        Integer value = Store.intOrNull(a);
        return value != null ? value : Store.intOrNull(b);
    }

    /** Removes the composite rows of a deleted user, group or project, and a user's projects and groups. */
    private void beforeDelete(String table, Integer id) {
        switch (table) {
            case "user" -> {
                for (String owned : List.of("project", "group")) {
                    for (ObjectNode row : store.list(owned, null)) {
                        if (id.equals(Store.refId(row, "user"))) {
                            store.delete(owned, row.get("id").asInt());
                        }
                    }
                }
                keyed.get("group_user").removeIf(r -> r.path("userId").asInt() == id);
                keyed.get("projectright").removeIf(r -> r.path("userId").asInt() == id);
            }
            case "group" -> {
                for (String t : List.of("group_user", "group_rights", "projectright_group")) {
                    keyed.get(t).removeIf(r -> r.path("groupId").asInt() == id);
                }
            }
            case "project" -> {
                for (String t : List.of("projectright", "projectright_group")) {
                    keyed.get(t).removeIf(r -> r.path("projectId").asInt() == id);
                }
            }
            default -> {
            }
        }
    }
}
