package com.soldaza.xbook_spring.services;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.soldaza.xbook_spring.controller.AbstractProjectSpringController;
import com.soldaza.xbook_spring.exception.UniqueKeyConstraintFailedException;
import com.soldaza.xbook_spring.exceptions.BannedUserException;
import com.soldaza.xbook_spring.exceptions.WrongCredentialsException;
import com.soldaza.xbook_spring.filter.SearchRequest;
import com.soldaza.xbook_spring.helper.CustomHttpStatus;
import com.soldaza.xbook_spring.services.mapper.AbstractMapper;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.datatype.Key;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client for the REST resource of one table. Every request goes to URL_SERVER + table name + path
 * and exchanges JSON. The generic operations are:
 * <ul>
 * <li>GET {t}/{id}, {t}/all, {t}/projected, {t}/count, {t}/column/{col} (lists take
 * ?offset=&amp;limit=)</li>
 * <li>POST {t} (save), {t}/all (save all), {t}/ids (find by ids), {t}/search, {t}/delete (delete
 * all)</li>
 * <li>DELETE {t}/{id}</li>
 * </ul>
 * Services are created with new and keep no connection between calls. A service that was given
 * credentials sends them as Basic authorization; the server uses them where an answer depends on
 * the user (e.g. the groups of group/all).
 *
 * @param <T> the entity type of the table
 */
public abstract class AbstractBaseService<T> {

    /**
     * One logger for all subclasses, so messages from every table's service are logged under
     * AbstractBaseService.
     */
    private static final Logger logger = LogManager.getLogger(AbstractBaseService.class);

    /**
     * Base address of the server, ending in "/". The book's configuration sets it for the running
     * mode; until then the development server is used.
     */
    public static String URL_SERVER = "http://localhost:8080/";

    /**
     * Connecting gives up after 15 s. Reading gives up after 2 minutes (120000 ms), which ends in
     * SocketTimeoutException and is reported as not connected.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 120000;

    /**
     * Shared mapper for all services; properties the client does not know are ignored.
     */
    protected static final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Value of the Authorization header, or null to send none.
     */
    private String authorization;

    /**
     * Jackson needs the full generic type at runtime because Java erases T; a plain Class would
     * lose it.
     */
    public abstract TypeReference<T> getTypeReference();

    /**
     * Lists need their own reference, since List<T> cannot be written as a class literal.
     */
    public abstract TypeReference<List<T>> getListTypeReference();

    /**
     * Name of the table, which is also the first path segment of every request.
     */
    public abstract String getTableName();

    /**
     * Mapper between the entities and the data sets of the input masks, or null for tables that
     * are not shown in a mask.
     */
    public abstract AbstractMapper getMapper();

    /**
     * Sends the given credentials with every later request of this service; a null user name
     * sends none.
     */
    public void setCredentials(String userName, String password) {
        // A null user name also clears credentials set earlier, so later requests of this service
        // go without authorization.
        if (userName == null) {
            authorization = null;
            return;
        }
        // A null password counts as empty; user "user" with no password encodes "user:" as "Basic
        // dXNlcjo=".
        String credentials = userName + ":" + (password == null ? "" : password);
        authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
    }

    //// Connections

    protected HttpURLConnection getGetConnection(String path) throws IOException {
        return openConnection(path, "GET");
    }

    /**
     * The connection is ready for writing a request body.
     */
    protected HttpURLConnection getPostConnection(String path) throws IOException {
        HttpURLConnection connection = openConnection(path, "POST");
        // Must be set before getOutputStream, which otherwise throws ProtocolException.
        connection.setDoOutput(true);
        return connection;
    }

    protected HttpURLConnection getDeleteConnection(String path) throws IOException {
        return openConnection(path, "DELETE");
    }

    private HttpURLConnection openConnection(String path, String method) throws IOException {
        URL url = new URL(URL_SERVER + getTableName() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection(AbstractProjectSpringController.getProxy());
        connection.setRequestMethod(method);
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        // Sent on every method, including GET and DELETE requests that carry no body.
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json");
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        return connection;
    }

    //// Responses

    /**
     * Sends the JSON body and reads the response; see {@link #getJsonResponse(HttpURLConnection)}.
     */
    protected StringBuilder getJsonResponse(HttpURLConnection connection, String json)
            throws IOException, UniqueKeyConstraintFailedException, BannedUserException, WrongCredentialsException {
        // Opening the output stream makes the connection, so a server that cannot be reached fails
        // here. Only these three exceptions become the not-connected message; other IOExceptions
        // pass through as they are.
        try (OutputStream os = connection.getOutputStream()) {
            byte[] input = json.getBytes(StandardCharsets.UTF_8);
            os.write(input, 0, input.length);
        } catch (ConnectException | UnknownHostException | SocketTimeoutException e) {
            throw notConnected(e);
        }
        return getJsonResponse(connection);
    }

    /**
     * Reads the response body, its lines joined without line breaks. The status decides:
     * 409 throws UniqueKeyConstraintFailedException, 460 WrongCredentialsException, 461
     * BannedUserException, 462 an IOException about missing rights, 401 and 403 return null, and
     * any other error an IOException with the server's message.
     */
    protected StringBuilder getJsonResponse(HttpURLConnection connection)
            throws IOException, UniqueKeyConstraintFailedException, BannedUserException, WrongCredentialsException {
        int status;
        try {
            // Sends the request if it has not gone yet, so for GET and DELETE a server that cannot
            // be reached fails here.
            status = connection.getResponseCode();
        } catch (ConnectException | UnknownHostException | SocketTimeoutException e) {
            throw notConnected(e);
        }

        // Every status below 400 is read as success; a 204 gives an empty body.
        if (status < HttpURLConnection.HTTP_BAD_REQUEST) {
            return readBody(connection.getInputStream());
        }

        // May be null, which gives an empty body; the body is read before the status is examined
        // so the log below can show it.
        StringBuilder errorBody = readBody(connection.getErrorStream());
        // The order of checks fixes which exception a status maps to; 401 and 403 fall through to
        // null rather than an exception.
        if (status == HttpURLConnection.HTTP_CONFLICT) {
            throw new UniqueKeyConstraintFailedException();
        } else if (status == CustomHttpStatus.WRONG_CREDENTIALS.getStatusCode()) {
            throw new WrongCredentialsException();
        } else if (status == CustomHttpStatus.USER_BANNED.getStatusCode()) {
            throw new BannedUserException();
        } else if (status == CustomHttpStatus.NO_RIGHTS.getStatusCode()) {
            throw new IOException(Loc.get("ERROR_MESSAGE>NO_RIGHTS"));
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
            // Callers decide what null means. save, saveAll and the deletes report missing rights.
            // Reads give an empty list, a null entity or 0.
            return null;
        }
        String message = getErrorMessage(errorBody);
        logger.error("{} {} failed with status {}: {}", connection.getRequestMethod(), connection.getURL(), status, message);
        // An empty or whitespace-only body gives e.g. "HTTP 500".
        throw new IOException(message.isEmpty() ? "HTTP " + status : message);
    }

    /**
     * Returns rather than throws, so callers write "throw notConnected(e)" and the compiler sees
     * the branch end.
     */
    private IOException notConnected(IOException cause) {
        logger.error(cause);
        return new IOException(Loc.get("ERROR_WHILE_CONNECTING_TO_GLOBAL_DATABASE"), cause);
    }

    private StringBuilder readBody(InputStream stream) throws IOException {
        StringBuilder body = new StringBuilder();
        if (stream == null) {
            return body;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators. JSON stays valid, since line breaks between
                // tokens are only whitespace, but a plain-text message loses its breaks.
                body.append(line);
            }
        }
        return body;
    }

    /**
     * An error body that is a JSON object with a text "message" gives that text; any other body is
     * taken as it is.
     */
    private String getErrorMessage(StringBuilder errorBody) {
        String body = errorBody.toString().trim();
        // Only bodies starting with "{" are parsed. {"message":"x"} gives "x"; {"error":"y"}, an
        // array or plain text give the whole trimmed body.
        if (body.startsWith("{")) {
            try {
                JsonNode message = objectMapper.readTree(body).get("message");
                if (message != null && message.isTextual()) {
                    return message.asText();
                }
            } catch (JsonProcessingException ignored) {
                // not JSON after all: the body is the message
            }
        }
        return body;
    }

    /**
     * Reads one entity; null or an empty body gives null.
     */
    protected T getObjectFromJsonResponse(StringBuilder jsonResponse) throws IOException {
        // Trimming makes a whitespace-only body count as empty too.
        if (jsonResponse == null || jsonResponse.toString().trim().isEmpty()) {
            return null;
        }
        return objectMapper.readValue(jsonResponse.toString(), getTypeReference());
    }

    private List<T> getListFromJsonResponse(StringBuilder jsonResponse) throws IOException {
        if (jsonResponse == null || jsonResponse.toString().trim().isEmpty()) {
            // An empty list rather than null, so callers can iterate without a check.
            return new ArrayList<>();
        }
        return objectMapper.readValue(jsonResponse.toString(), getListTypeReference());
    }

    /**
     * Sends a request whose result is handled by the caller; the checked exceptions of
     * getJsonResponse become IOExceptions with a message for the user.
     */
    private StringBuilder request(HttpURLConnection connection, Object body) throws IOException {
        try {
            if (body == null) {
                return getJsonResponse(connection);
            }
            return getJsonResponse(connection, objectMapper.writeValueAsString(body));
        } catch (UniqueKeyConstraintFailedException e) {
            // Without these catches, callers would have to declare three more checked exceptions.
            // On reads and saves, 409 means a unique value is taken.
            throw new IOException(Loc.get("ERROR_MESSAGE>ENTRY_ALREADY_EXISTS"), e);
        } catch (BannedUserException | WrongCredentialsException e) {
            throw new IOException(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"), e);
        }
    }

    //// Reading

    protected List<T> findMultiResultWithUrl(String path) throws IOException {
        return getListFromJsonResponse(request(getGetConnection(path), null));
    }

    protected T findSingleResultWithUrl(String path) throws IOException {
        return getObjectFromJsonResponse(request(getGetConnection(path), null));
    }

    protected List<T> findMultiResultWithPost(String path, Object body) throws IOException {
        return getListFromJsonResponse(request(getPostConnection(path), body));
    }

    /**
     * Reads a bare number; a missing body counts as 0.
     */
    protected int countWithUrl(String path) throws IOException {
        StringBuilder response = request(getGetConnection(path), null);
        if (response == null || response.toString().trim().isEmpty()) {
            return 0;
        }
        try {
            // Trimmed, so a body such as "42\n" or " 42 " gives 42.
            return Integer.parseInt(response.toString().trim());
        } catch (NumberFormatException e) {
            logger.error("{}{} answered no number: {}", getTableName(), path, response);
            throw new IOException(Loc.get("ERROR_MESSAGE>ERROR"), e);
        }
    }

    /**
     * Reads a list of texts; the column name is appended to the path URL-encoded.
     */
    protected List<String> findSingleColumnWithUrl(String path, String column) throws IOException {
        // Only the column is encoded; the path is taken as it is.
        StringBuilder response = request(getGetConnection(path + encodePathSegment(column)), null);
        if (response == null || response.toString().trim().isEmpty()) {
            return new ArrayList<>();
        }
        return objectMapper.readValue(response.toString(), new TypeReference<ArrayList<String>>() {
        });
    }

    protected static String pageQuery(int offset, int limit) {
        // No range check. pageQuery(40, 20) gives "?offset=40&limit=20".
        return "?offset=" + offset + "&limit=" + limit;
    }

    private static String encodePathSegment(String value) {
        // URLEncoder encodes for forms, where a space becomes "+", but in a path "+" is a literal
        // plus. "a b" gives "a%20b". A real "+" is already "%2B" and stays so. "inputunit.item" is
        // unchanged.
        return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * Not found gives an IOException.
     */
    public T findById(Integer id) throws IOException {
        // A null id is sent as the path "/null".
        return findSingleResultWithUrl("/" + id);
    }

    public List<T> findAll() throws IOException {
        return findMultiResultWithUrl("/all");
    }

    /**
     * One page of rows; a page past the end is empty.
     */
    public List<T> findAll(int offset, int limit) throws IOException {
        return findMultiResultWithUrl("/all" + pageQuery(offset, limit));
    }

    public List<T> findAll(SearchRequest searchRequest) throws IOException {
        return findMultiResultWithPost("/search", searchRequest);
    }

    /**
     * One page of rows holding at least the columns of the listing.
     */
    public List<T> findAllProjected(int offset, int limit) throws IOException {
        return findMultiResultWithUrl("/projected" + pageQuery(offset, limit));
    }

    /**
     * The rows whose ids the keys hold.
     */
    public List<T> findAllById(List<Key> keys) throws IOException {
        // Only getID of each key is sent, as a JSON array. Keys with ids 3 and 5 give [3,5]; no
        // keys give [].
        return findMultiResultWithPost("/ids", getIds(keys));
    }

    public List<T> findAllById(int offset, int limit, List<Key> keys) throws IOException {
        return findMultiResultWithPost("/ids" + pageQuery(offset, limit), getIds(keys));
    }

    private List<Integer> getIds(List<Key> keys) {
        List<Integer> ids = new ArrayList<>();
        // A null list throws NullPointerException before any request is made.
        for (Key key : keys) {
            ids.add(key.getID());
        }
        return ids;
    }

    public int count() throws IOException {
        return countWithUrl("/count");
    }

    /**
     * The distinct values of a column, e.g. "inputunit.item", sorted.
     */
    public List<String> findSingleColumn(String column) throws IOException {
        return findSingleColumnWithUrl("/column/", column);
    }

    //// Writing

    /**
     * Creates the entity when it has no id and updates it otherwise; returns the stored entity.
     * A value that must be unique and is taken, or missing rights, give an IOException.
     */
    public T save(T entity) throws IOException {
        // The empty path posts to the table itself, {t}.
        StringBuilder response = request(getPostConnection(""), entity);
        // Null here comes only from 401 or 403, which for a write means missing rights.
        if (response == null) {
            throw new IOException(Loc.get("ERROR_MESSAGE>NO_RIGHTS"));
        }
        // A success with an empty body gives null rather than the entity.
        return getObjectFromJsonResponse(response);
    }

    public List<T> saveAll(List<T> entities) throws IOException {
        StringBuilder response = request(getPostConnection("/all"), entities);
        if (response == null) {
            throw new IOException(Loc.get("ERROR_MESSAGE>NO_RIGHTS"));
        }
        return getListFromJsonResponse(response);
    }

    /**
     * A row that other rows still use is not deleted and gives an IOException.
     */
    public void deleteById(Integer id) throws IOException {
        // No body, so the request is sent without opening an output stream.
        deleteWithResponse(getDeleteConnection("/" + id), null);
    }

    /**
     * Sent as POST with the entities as body, since a DELETE request carries no body.
     */
    public void deleteAll(List<T> entities) throws IOException {
        deleteWithResponse(getPostConnection("/delete"), entities);
    }

    private void deleteWithResponse(HttpURLConnection connection, Object body) throws IOException {
        StringBuilder response;
        try {
            if (body == null) {
                response = getJsonResponse(connection);
            } else {
                response = getJsonResponse(connection, objectMapper.writeValueAsString(body));
            }
        } catch (UniqueKeyConstraintFailedException e) {
            // On a delete, 409 means other rows still refer to this one, hence a different message
            // than in request().
            throw new IOException(Loc.get("ERROR_MESSAGE>ENTRY_STILL_IN_USE"), e);
        } catch (BannedUserException | WrongCredentialsException e) {
            throw new IOException(Loc.get("LOGIN_OR_PASSWORD_INCORRECT"), e);
        }
        // The body of a successful delete is ignored; only a missing answer counts as an error.
        if (response == null) {
            throw new IOException(Loc.get("ERROR_MESSAGE>NO_RIGHTS"));
        }
    }
}
