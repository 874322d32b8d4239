package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the program's server: the three reports of a project, the preventive-conservation
 * reminders of a user, and the EB endpoints over their own store of EB users, projects and
 * features.
 */
final class Reports {

    private static final String FINDINGS = "inputunit";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    final List<ObjectNode> ebUsers = new ArrayList<>();
    final List<ObjectNode> ebProjects = new ArrayList<>();
    final List<ObjectNode> ebFeatures = new ArrayList<>();

    private final Store store;
    private final Accounts accounts;

    Reports(Store store, Accounts accounts) {
        this.store = store;
        this.accounts = accounts;
    }

    // ---- reports

    /** One photo row per finding of the project, in id order. */
    ArrayNode photo(int projectId) {
        ArrayNode out = store.mapper.createArrayNode();
        for (ObjectNode finding : store.list(FINDINGS, projectId)) {
            ObjectNode photo = out.addObject();
            photo.set("activityNumber", finding.get("activityNumber"));
            photo.set("community", finding.get("community"));
            photo.put("findingNumber", text(finding.get("findingNumber")));
            photo.set("findLabelNumber", finding.get("findLabelNumber"));
        }
        return out;
    }

    /** The findings grouped by location, each group with one entry per finding. */
    ArrayNode findingList(int projectId) {
        ArrayNode out = store.mapper.createArrayNode();
        for (List<ObjectNode> group : locationGroups(projectId)) {
            ObjectNode element = groupHeader(group);
            ArrayNode entries = element.putArray("entries");
            List<ObjectNode> sorted = new ArrayList<>(group);
            sorted.sort(Comparator
                    .comparing((ObjectNode f) -> Store.intOrNull(f.get("findingNumber")),
                            Comparator.nullsLast(Comparator.naturalOrder()))
                    .thenComparing(f -> text(f.get("findLabelNumber")), Comparator.nullsLast(Comparator.naturalOrder()))
                    .thenComparing(f -> f.get("id").asInt()));
            for (ObjectNode finding : sorted) {
                ObjectNode entry = entries.addObject();
                entry.put("findingNumber", text(finding.get("findingNumber")));
                for (String field : List.of("findLabelNumber", "otherNumbers", "item")) {
                    entry.put(field, text(finding.get(field)));
                }
                ObjectNode material = store.get("basic_material", Store.refId(finding, "basicMaterial"));
                entry.put("basicMaterial", material == null ? null : text(material.get("value")));
                entry.put("editor", text(finding.get("editor")));
            }
            out.add(element);
        }
        return out;
    }

    /** The same location groups, each with the distinct images linked to its findings. */
    ArrayNode listOfImages(int projectId) {
        ArrayNode out = store.mapper.createArrayNode();
        Schema.LinkEnd images = store.table(FINDINGS).links.get("imageDocumentations");
        for (List<ObjectNode> group : locationGroups(projectId)) {
            ObjectNode element = groupHeader(group);
            TreeMap<Integer, ObjectNode> distinct = new TreeMap<>();
            for (ObjectNode finding : group) {
                for (ObjectNode image : store.linked(finding.get("id").asInt(), images)) {
                    distinct.put(image.get("id").asInt(), image);
                }
            }
            List<ObjectNode> sorted = new ArrayList<>(distinct.values());
            sorted.sort(Comparator.comparing((ObjectNode i) -> text(i.get("fileName")),
                    Comparator.nullsLast(Comparator.naturalOrder())));
            ArrayNode entries = element.putArray("entries");
            for (ObjectNode image : sorted) {
                ObjectNode entry = entries.addObject();
                entry.put("id", image.get("id").asInt());
                entry.put("fileName", text(image.get("fileName")));
                entry.put("imageType", codeValue("image_type", image, "imageType"));
                entry.put("specification", codeValue("specification", image, "specification"));
                entry.put("imageContent", text(image.get("imageContent")));
                entry.put("author", text(image.get("author")));
                JsonNode date = image.get("date");
                entry.put("date", date == null || !date.isNumber() ? null : DAY.format(Search.toDate(date.asLong())));
            }
            out.add(element);
        }
        return out;
    }

    /** Due reminders in the projects the user may read, earliest due date first. */
    ArrayNode reminders(int userId) {
        LocalDate today = LocalDate.now();
        TreeMap<LocalDate, List<ObjectNode>> due = new TreeMap<>();
        for (ObjectNode row : store.list("preventive_conservation", null)) {
            Integer projectId = Store.refId(row, "project");
            JsonNode monitoring = row.get("monitoring");
            if (projectId == null || Store.intOrNull(row.get("reminder")) == null
                    || Store.intOrNull(row.get("reminder")) != 1 || monitoring == null || !monitoring.isNumber()
                    || !accounts.hasProjectRight(projectId, userId, "readRight")) {
                continue;
            }
            Integer cycle = Store.intOrNull(row.get("reminderCycle"));
            LocalDate date = Search.toDate(monitoring.asLong()).plusWeeks(cycle == null ? 0 : cycle);
            if (!date.isAfter(today)) {
                due.computeIfAbsent(date, d -> new ArrayList<>()).add(row);
            }
        }
        ArrayNode out = store.mapper.createArrayNode();
        due.values().forEach(rows -> rows.forEach(r -> out.add(store.render("preventive_conservation", r, null))));
        return out;
    }

    // ---- EB

    int ebLogin(JsonNode body) {
        for (ObjectNode user : ebUsers) {
            if (user.path("username").asText().equalsIgnoreCase(body.path("username").asText(""))
                    && user.path("password").asText().equals(body.path("password").asText(""))) {
                return user.get("id").asInt();
            }
        }
        throw new Store.Failure(460, "wrong EB credentials");
    }

    ArrayNode ebProjects(int ebUserId) {
        ArrayNode out = store.mapper.createArrayNode();
        for (ObjectNode project : ebProjects) {
            boolean reader = false;
            for (JsonNode id : project.path("readers")) {
                reader |= id.asInt() == ebUserId;
            }
            if (reader) {
                ObjectNode dto = out.addObject();
                dto.put("id", project.get("id").asInt());
                dto.put("version", project.get("databaseNumber").asInt());
                dto.put("projectDatabaseNumber", project.get("databaseNumber").asInt());
                dto.set("projectName", project.get("projectName"));
                dto.set("activityNumber", project.get("activityNumber"));
            }
        }
        return out;
    }

    ArrayNode ebFindings(Integer projectId, Integer projectDatabaseNumber) {
        ArrayNode out = store.mapper.createArrayNode();
        for (ObjectNode feature : ebFeatures) {
            if (Objects.equals(projectId, Store.intOrNull(feature.get("projectID")))
                    && Objects.equals(projectDatabaseNumber, Store.intOrNull(feature.get("projectDatabaseNumber")))) {
                out.add(featureDto(feature));
            }
        }
        return out;
    }

    ObjectNode ebFinding(JsonNode key) {
        ObjectNode feature = feature(key);
        if (feature == null) {
            throw new Store.Failure(404, "no EB feature for " + key);
        }
        return featureDto(feature);
    }

    ArrayNode ebFindings(JsonNode keys) {
        ArrayNode out = store.mapper.createArrayNode();
        for (JsonNode key : keys) {
            ObjectNode feature = feature(key);
            if (feature != null) {
                out.add(featureDto(feature));
            }
        }
        return out;
    }

    // ---- internals

    private ObjectNode feature(JsonNode key) {
        for (ObjectNode feature : ebFeatures) {
            if (Objects.equals(Store.intOrNull(key.get("id")), Store.intOrNull(feature.get("id")))
                    && Objects.equals(Store.intOrNull(key.get("databaseNumber")), Store.intOrNull(feature.get("version")))
                    && Objects.equals(Store.intOrNull(key.get("projectID")), Store.intOrNull(feature.get("projectID")))
                    && Objects.equals(Store.intOrNull(key.get("projectDatabaseNumber")),
                            Store.intOrNull(feature.get("projectDatabaseNumber")))) {
                return feature;
            }
        }
        return null;
    }

    /** The feature with its project's name, activity number and company, and whether a finding holds its keys. */
    private ObjectNode featureDto(ObjectNode feature) {
        ObjectNode dto = feature.deepCopy();
        for (ObjectNode project : ebProjects) {
            if (project.path("id").asInt() == feature.path("projectID").asInt()
                    && project.path("databaseNumber").asInt() == feature.path("projectDatabaseNumber").asInt()) {
                dto.set("projectName", project.get("projectName"));
                dto.set("activityNumber", project.get("activityNumber"));
                dto.set("companyName", project.get("companyName"));
            }
        }
        boolean imported = false;
        for (ObjectNode finding : store.list(FINDINGS, null)) {
            imported |= Objects.equals(Store.intOrNull(finding.get("ebFeatureId")), Store.intOrNull(feature.get("id")))
                    && Objects.equals(Store.intOrNull(finding.get("ebFeatureDatabaseNumber")),
                            Store.intOrNull(feature.get("version")))
                    && Objects.equals(Store.intOrNull(finding.get("ebFeatureProjectID")),
                            Store.intOrNull(feature.get("projectID")))
                    && Objects.equals(Store.intOrNull(finding.get("ebFeatureProjectDatabaseNumber")),
                            Store.intOrNull(feature.get("projectDatabaseNumber")));
        }
        dto.put("alreadyImported", imported);
        return dto;
    }

    /** The project's findings grouped by (county, community, district), sorted with null parts as "»". */
    private List<List<ObjectNode>> locationGroups(int projectId) {
        Map<List<String>, List<ObjectNode>> groups = new LinkedHashMap<>();
        for (ObjectNode finding : store.list(FINDINGS, projectId)) {
            List<String> location = Arrays.asList(text(finding.get("county")), text(finding.get("community")),
                    text(finding.get("district")));
            groups.computeIfAbsent(location, k -> new ArrayList<>()).add(finding);
        }
        List<List<String>> keys = new ArrayList<>(groups.keySet());
        keys.sort(Comparator.comparing((List<String> k) -> sortable(k.get(0)))
                .thenComparing(k -> sortable(k.get(1)))
                .thenComparing(k -> sortable(k.get(2))));
        List<List<ObjectNode>> sorted = new ArrayList<>();
        keys.forEach(k -> sorted.add(groups.get(k)));
        return sorted;
    }

    private ObjectNode groupHeader(List<ObjectNode> group) {
        ObjectNode element = store.mapper.createObjectNode();
        ObjectNode first = group.get(0);
        element.put("community", text(first.get("community")));
        element.put("district", text(first.get("district")));
        element.put("county", text(first.get("county")));
        element.put("activityNumbers", joined(group, "activityNumber"));
        element.put("activityNames", joined(group, "activityName"));
        return element;
    }

    private static String joined(List<ObjectNode> group, String field) {
        TreeSet<String> values = new TreeSet<>();
        for (ObjectNode finding : group) {
            String value = text(finding.get(field));
            if (value != null && !value.isBlank()) {
                values.add(value);
            }
        }
        return String.join(", ", values);
    }

    private String codeValue(String table, ObjectNode row, String field) {
        ObjectNode code = store.get(table, Store.refId(row, field));
        return code == null ? null : text(code.get("value"));
    }

    private static String sortable(String value) {
        return value == null ? "»" : value;
    }

    private static String text(JsonNode node) {
        return node == null || node.isNull() ? null : node.asText();
    }
}
