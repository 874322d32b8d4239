package standin;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.BooleanNode;
import com.fasterxml.jackson.databind.node.IntNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the program's server: an HTTP/JSON server on localhost (port 8080 unless an
 * argument or -Dport says otherwise) that keeps its data in memory, seeded from seed.json, and
 * answers every call of the client protocol from what it stores. Basic authorization is accepted
 * but not required.
 */
public final class StandInServer {

    /** Marks a reply with status 200 and no body. */
    private static final JsonNode EMPTY = MissingNode.getInstance();

    private final Store store = new Store();
    private final Accounts accounts = new Accounts(store);
    private final Search search = new Search(store);
    private final Reports reports = new Reports(store, accounts);

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8080"));
        StandInServer server = new StandInServer();
        server.seed(System.getProperty("seed"));
        server.start(port);
        System.out.println("[stand-in] server listening on http://localhost:" + port + "/");
    }

    /** Starts serving on the loopback address; returns the running server. */
    public HttpServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return http;
    }

    /** Loads code-table values and the EB store from the given file, or from seed.json on the class path. */
    public void seed(String file) throws IOException {
        JsonNode seed;
        if (file != null) {
            seed = store.mapper.readTree(Files.readAllBytes(Path.of(file)));
        } else {
            try (InputStream in = StandInServer.class.getResourceAsStream("/seed.json")) {
                if (in == null) {
                    throw new IOException("seed.json not found on the class path");
                }
                seed = store.mapper.readTree(in);
            }
        }
        for (Map.Entry<String, JsonNode> table : seed.path("codeTables").properties()) {
            store.table(table.getKey());
            for (JsonNode value : table.getValue()) {
                ObjectNode row = store.mapper.createObjectNode();
                row.set("id", value.path("id").isMissingNode() ? null : value.get("id"));
                row.put("version", 0);
                row.putNull("user");
                row.put("value", value.isObject() ? value.path("value").asText() : value.asText());
                if (value.hasNonNull("parent")) {
                    row.putObject("parent").put("id", value.get("parent").asInt());
                }
                store.insert(table.getKey(), row);
            }
        }
        addAll(reports.ebUsers, seed.path("ebUsers"));
        addAll(reports.ebProjects, seed.path("ebProjects"));
        addAll(reports.ebFeatures, seed.path("ebFeatures"));
    }

    private static void addAll(List<ObjectNode> list, JsonNode array) {
        array.forEach(node -> list.add((ObjectNode) node));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out = new byte[0];
        String method = exchange.getRequestMethod().toUpperCase();
        try {
            List<String> path = segments(exchange.getRequestURI().getRawPath());
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonNode body = raw.length == 0 ? MissingNode.getInstance() : store.mapper.readTree(raw);
            Integer caller = accounts.identify(exchange.getRequestHeaders().getFirst("Authorization"));
            JsonNode reply;
            synchronized (store) {
                reply = route(method, path, query, body, caller);
            }
            if (reply != EMPTY) {
                out = store.mapper.writeValueAsBytes(reply);
            }
        } catch (Store.Failure e) {
            status = e.status;
            out = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (IndexOutOfBoundsException e) {
            status = 404;
            out = "no such call".getBytes(StandardCharsets.UTF_8);
        } catch (JsonProcessingException | NumberFormatException e) {
            status = 400;
            out = ("bad request: " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[stand-in] " + method + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type",
                status < 300 ? "application/json; charset=UTF-8" : "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        }
        exchange.close();
    }

    private JsonNode route(String method, List<String> path, Map<String, String> query, JsonNode body,
                           Integer caller) {
        if (path.isEmpty()) {
            throw new Store.Failure(404, "no table given");
        }
        String table = path.get(0);
        List<String> rest = path.subList(1, path.size());
        String call = method + " " + String.join("/", rest.subList(0, Math.min(1, rest.size())));
        switch (table) {
            case "user" -> {
                JsonNode reply = userCall(call, rest, body);
                if (reply != null) {
                    return reply;
                }
            }
            case "project" -> {
                if (call.equals("GET user") && rest.size() == 2) {
                    return accounts.projectsOfUser(number(rest.get(1)));
                }
            }
            case "group" -> {
                if (call.equals("GET all")) {
                    return accounts.groups(caller);
                }
                if (method.equals("DELETE") && rest.size() == 2) {
                    accounts.deleteGroup(number(rest.get(0)), number(rest.get(1)));
                    return EMPTY;
                }
            }
            case "group_user", "group_rights", "projectright", "projectright_group" -> {
                return keyedCall(table, method, rest, body);
            }
            case "excabook" -> {
                return ebCall(call, rest, body);
            }
            case "inputunit" -> {
                if (call.equals("GET report") && rest.size() == 3) {
                    int projectId = number(rest.get(2));
                    switch (rest.get(1)) {
                        case "photo" -> {
                            return reports.photo(projectId);
                        }
                        case "list_of_images" -> {
                            return reports.listOfImages(projectId);
                        }
                        case "finding_list" -> {
                            return reports.findingList(projectId);
                        }
                        default -> throw new Store.Failure(404, "unknown report " + rest.get(1));
                    }
                }
            }
            case "preventive_conservation" -> {
                if (call.equals("GET notification_preventive") && rest.size() == 2) {
                    return reports.reminders(number(rest.get(1)));
                }
            }
            default -> {
            }
        }
        return generic(store.table(table), method, rest, query, body);
    }

    /** The user calls of the protocol; null for the generic ones. */
    private JsonNode userCall(String call, List<String> rest, JsonNode body) {
        switch (call) {
            case "POST login" -> {
                return accounts.login(body);
            }
            case "POST " -> {
                return accounts.register(body);
            }
            case "POST update" -> {
                return accounts.update(body);
            }
            case "POST change_password" -> accounts.changePassword(body);
            case "POST delete_current_user" -> accounts.deleteCurrentUser(body);
            case "POST reset_password" -> accounts.resetPassword(body);
            case "GET user_visible" -> {
                return accounts.visibleUsers();
            }
            case "GET username" -> {
                return accounts.userByName(String.join("/", rest.subList(1, rest.size())));
            }
            case "GET read_rights", "GET write_rights", "GET edit_rights" -> {
                String right = Map.of("read_rights", "readRight", "write_rights", "writeRight",
                        "edit_rights", "editProjectRight").get(rest.get(0));
                return BooleanNode.valueOf(rest.size() == 3 && isNumber(rest.get(1)) && isNumber(rest.get(2))
                        && accounts.hasProjectRight(number(rest.get(1)), number(rest.get(2)), right));
            }
            case "GET edit_group_rights" -> {
                return BooleanNode.valueOf(rest.size() == 3 && isNumber(rest.get(1)) && isNumber(rest.get(2))
                        && accounts.hasEditGroupRight(number(rest.get(1)), number(rest.get(2))));
            }
            default -> {
                return null;
            }
        }
        return EMPTY;
    }

    private JsonNode keyedCall(String table, String method, List<String> rest, JsonNode body) {
        String first = rest.isEmpty() ? "" : rest.get(0);
        if (method.equals("GET") && first.equals("all")) {
            return accounts.keyedWhere(table, null, 0);
        }
        if (method.equals("GET") && first.equals("count")) {
            return IntNode.valueOf(accounts.keyedWhere(table, null, 0).size());
        }
        if (method.equals("POST") && rest.isEmpty()) {
            return accounts.saveKeyed(table, body);
        }
        if (method.equals("POST") && first.equals("all")) {
            ArrayNode out = store.mapper.createArrayNode();
            body.forEach(row -> out.add(accounts.saveKeyed(table, row)));
            return out;
        }
        if (method.equals("POST") && first.equals("delete")) {
            body.forEach(row -> accounts.deleteKeyed(table, row));
            return EMPTY;
        }
        if (rest.size() == 2 && method.equals("GET")) {
            Map<String, String> byPart = Map.of("group", "groupId", "user", "userId", "project", "projectId");
            if (byPart.containsKey(first)) {
                return accounts.keyedWhere(table, byPart.get(first), number(rest.get(1)));
            }
            return accounts.keyedOne(table, number(rest.get(0)), number(rest.get(1)));
        }
        if (rest.size() == 3 && method.equals("GET") && first.equals("user_rank")) {
            return accounts.userRank(number(rest.get(1)), number(rest.get(2)));
        }
        if (rest.size() == 2 && method.equals("DELETE")) {
            accounts.deleteKeyed(table, number(rest.get(0)), number(rest.get(1)));
            return EMPTY;
        }
        throw new Store.Failure(404, "no such call: " + method + " " + table + "/" + String.join("/", rest));
    }

    private JsonNode ebCall(String call, List<String> rest, JsonNode body) {
        switch (call) {
            case "POST eb_login" -> {
                return IntNode.valueOf(reports.ebLogin(body));
            }
            case "GET eb_projects" -> {
                return reports.ebProjects(number(rest.get(1)));
            }
            case "GET eb_findings" -> {
                return reports.ebFindings(isNumber(rest.get(1)) ? number(rest.get(1)) : null,
                        isNumber(rest.get(2)) ? number(rest.get(2)) : null);
            }
            case "POST eb_finding" -> {
                return reports.ebFinding(body);
            }
            case "POST multiple_eb_findings" -> {
                return reports.ebFindings(body);
            }
            default -> throw new Store.Failure(404, "no such call: " + call);
        }
    }

    /** The generic operations of every table, with the /project/{pid} variants. */
    private JsonNode generic(Schema.Table t, String method, List<String> rest, Map<String, String> query,
                             JsonNode body) {
        Integer projectId = null;
        if (rest.size() >= 2 && rest.get(0).equals("project") && isNumber(rest.get(1))) {
            projectId = t.projectScoped ? number(rest.get(1)) : null;
            rest = rest.subList(2, rest.size());
        }
        String first = rest.isEmpty() ? "" : rest.get(0);
        switch (method) {
            case "GET" -> {
                if (rest.isEmpty() || first.equals("all") || first.equals("projected")) {
                    return page(store.renderAll(t.name, store.list(t.name, projectId)), query);
                }
                if (first.equals("count")) {
                    return IntNode.valueOf(store.list(t.name, projectId).size());
                }
                if (first.equals("column") && rest.size() >= 2) {
                    ArrayNode out = store.mapper.createArrayNode();
                    search.column(t.name, projectId, String.join("/", rest.subList(1, rest.size())))
                            .forEach(out::add);
                    return out;
                }
                if (first.equals("parent") && rest.size() == 2 && t.isHierarchic()) {
                    Integer parent = number(rest.get(1)) == 0 ? null : number(rest.get(1));
                    List<ObjectNode> list = new ArrayList<>();
                    for (ObjectNode row : store.list(t.name, null)) {
                        if (Objects.equals(parent, Store.refId(row, "parent"))) {
                            list.add(row);
                        }
                    }
                    return store.renderAll(t.name, list);
                }
                if (rest.size() == 1 && isNumber(first)) {
                    return store.render(t.name, store.require(t.name, number(first)), null);
                }
            }
            case "POST" -> {
                if (rest.isEmpty()) {
                    return store.render(t.name, store.save(t.name, body, false), null);
                }
                if (first.equals("all")) {
                    List<ObjectNode> saved = new ArrayList<>();
                    body.forEach(row -> saved.add(store.save(t.name, row, true)));
                    return store.renderAll(t.name, saved);
                }
                if (first.equals("search")) {
                    return store.renderAll(t.name, search.search(t.name, projectId, body));
                }
                if (first.equals("ids")) {
                    List<ObjectNode> found = new ArrayList<>();
                    for (JsonNode id : body) {
                        ObjectNode row = store.get(t.name, Store.intOrNull(id.isObject() ? id.get("id") : id));
                        if (row != null) {
                            found.add(row);
                        }
                    }
                    return page(store.renderAll(t.name, found), query);
                }
                if (first.equals("delete")) {
                    for (JsonNode row : body) {
                        Integer id = Store.intOrNull(row.isObject() ? row.get("id") : row);
                        if (store.get(t.name, id) != null) {
                            store.delete(t.name, id);
                        }
                    }
                    return EMPTY;
                }
            }
            case "DELETE" -> {
                if (rest.size() == 1 && isNumber(first)) {
                    store.delete(t.name, number(first));
                    return EMPTY;
                }
            }
            default -> {
            }
        }
        throw new Store.Failure(404, "no such call: " + method + " " + t.name + "/" + String.join("/", rest));
    }

    private static ArrayNode page(ArrayNode all, Map<String, String> query) {
        if (!query.containsKey("offset") && !query.containsKey("limit")) {
            return all;
        }
        int offset = Math.max(0, Integer.parseInt(query.getOrDefault("offset", "0")));
        int limit = Integer.parseInt(query.getOrDefault("limit", String.valueOf(Integer.MAX_VALUE)));
        ArrayNode out = all.arrayNode();
        for (int i = offset; i < all.size() && i - offset < limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static List<String> segments(String rawPath) {
        List<String> list = new ArrayList<>();
        for (String segment : Arrays.asList(rawPath.split("/"))) {
            if (!segment.isEmpty()) {
                list.add(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        return list;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private static boolean isNumber(String text) {
        return text.matches("-?\\d+");
    }

    private static int number(String text) {
        if (!isNumber(text)) {
            throw new Store.Failure(400, "not a number: " + text);
        }
        return Integer.parseInt(text);
    }
}
