package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the program's server: the declarative description of the stored tables and their
 * relations (to-one references, 1:n children with their back-reference, m:n links shared by both
 * sides, project scope, unique fields and protocol-number prefix), with the JSON property names
 * of the client's entities.
 */
final class Schema {

    /** A to-one reference; {@code include} is the property subset written (null = all). */
    record Ref(String target, Set<String> include) {
    }

    /** A 1:n child list whose rows point back through {@code back}. */
    record Child(String table, String back) {
    }

    /** One side of an m:n link; the owner side holds the first id of each stored pair. */
    record LinkEnd(String link, String target, boolean owner, Set<String> include) {
    }

    /** One stored table. */
    static final class Table {
        final String name;
        boolean projectScoped;
        boolean codeTable;
        String protocolPrefix;
        final List<String> unique = new ArrayList<>();
        final Map<String, Ref> refs = new LinkedHashMap<>();
        final Map<String, Child> children = new LinkedHashMap<>();
        final Map<String, LinkEnd> links = new LinkedHashMap<>();
        /** Per-table names the client uses for a field (lower case key → JSON name). */
        final Map<String, String> aliases = new LinkedHashMap<>();

        Table(String name) {
            this.name = name;
        }

        Table ref(String field, String target, String... include) {
            refs.put(field, new Ref(target, include.length == 0 ? null : set(include)));
            return this;
        }

        Table child(String field, String table, String back) {
            children.put(field, new Child(table, back));
            return this;
        }

        Table link(String field, String link, String target, boolean owner, Set<String> include) {
            links.put(field, new LinkEnd(link, target, owner, include));
            return this;
        }

        Table alias(String name, String field) {
            aliases.put(name.toLowerCase(), field);
            return this;
        }

        boolean isHierarchic() {
            Ref parent = refs.get("parent");
            return parent != null && parent.target().equals(name);
        }
    }

    static final Set<String> F4 = set("id", "version", "findLabelNumber", "item");
    static final Set<String> ORGANIC = set("id", "version", "layerNameFabric", "fabricBinding", "threadRotation");
    static final Set<String> IMAGE = set("id", "version", "fileName");
    static final Set<String> CODE = set("id", "version", "value");
    static final Set<String> PROTOCOL = set("id", "version", "protocolNumber");
    static final Set<String> PROTOCOL_MATERIAL = set("id", "version", "protocolNumber", "impregnationMaterial");
    static final Set<String> PROTOCOL_PERFORMER = set("id", "version", "protocolNumber", "performedBy");

    static final List<String> CODE_TABLES = List.of("approach", "basic_material", "chain", "desalination_method",
            "drying_method", "fabric_binding", "fibre_analysis", "image_type", "impregnation_material", "item",
            "processing_location", "protective_class", "protective_type", "restoration_solvent",
            "restoration_treatment", "size", "specification", "storage_place", "thread_rotation", "time",
            "watering_method", "watering_solvent", "shot", "more_materials");

    /** Client table names that stand for a collection field, as "table.field". */
    static final Map<String, String> EXTENDED = Map.of(
            "finding_more_materials", "inputunit.moreMaterials",
            "preventive_conservation_storage_places", "preventive_conservation.storagePlaces",
            "impregnation_conservation_impregnation_material", "impregnation_conservation.impregnationMaterial");

    final Map<String, Table> tables = new LinkedHashMap<>();

    Schema() {
        table("user").unique.addAll(List.of("username", "mail"));
        table("project").ref("user", "user");
        table("group").ref("user", "user");
        for (String name : CODE_TABLES) {
            Table t = table(name).ref("user", "user");
            t.codeTable = true;
        }
        tables.get("more_materials").ref("parent", "more_materials");

        entry("inputunit")
                .ref("processingLocation", "processing_location")
                .ref("basicMaterial", "basic_material")
                .ref("time", "time")
                .link("moreMaterials", "finding_more_materials", "more_materials", true, CODE)
                .link("organic", "finding_organic", "organic", true, ORGANIC)
                .link("imageDocumentations", "finding_image_documentation", "image_documentation", true, IMAGE)
                .link("findRecoveries", "finding_find_recovery", "find_recovery", true, null)
                .link("preventiveConservations", "finding_preventive_conservation", "preventive_conservation", true,
                        set("id", "version", "boxNumber"))
                .link("mouldConservations", "finding_mould_conservation", "mould_conservation", true, PROTOCOL)
                .link("desalinationConservations", "finding_desalination_conservation", "desalination_conservation",
                        true, PROTOCOL)
                .link("impregnationConservations", "finding_impregnation_conservation", "impregnation_conservation",
                        true, PROTOCOL_MATERIAL)
                .link("restorations", "finding_restoration", "restoration", true, PROTOCOL_PERFORMER)
                .child("findingDimensions", "inputunit_dimension", "finding")
                .alias("findDescription", "cbFindDescription");
        entry("inputunit_dimension").ref("finding", "inputunit", F4.toArray(String[]::new));

        entry("organic")
                .ref("fibreAnalysis", "fibre_analysis")
                .child("threadSystemOne", "thread_system", "organic")
                .link("findings", "finding_organic", "inputunit", false, F4)
                .link("imageDocumentations", "organic_image_documentation", "image_documentation", true, IMAGE);
        entry("thread_system")
                .ref("chain", "chain")
                .ref("threadRotation", "thread_rotation")
                .ref("fibreAnalysis", "fibre_analysis")
                .ref("organic", "organic", ORGANIC.toArray(String[]::new))
                .alias("Function", "chain");

        entry("find_recovery")
                .link("findings", "finding_find_recovery", "inputunit", false, F4)
                .link("imageDocumentations", "find_recovery_image_documentation", "image_documentation", true, IMAGE);

        Table image = entry("image_documentation")
                .ref("imageType", "image_type")
                .ref("specification", "specification")
                .link("findings", "finding_image_documentation", "inputunit", false, F4)
                .link("organics", "organic_image_documentation", "organic", false, ORGANIC)
                .link("findRecoveries", "find_recovery_image_documentation", "find_recovery", false, null);
        image.unique.add("fileName");

        entry("preventive_conservation")
                .ref("protectiveClass", "protective_class")
                .ref("protectiveType", "protective_type")
                .link("storagePlaces", "preventive_conservation_storage_places", "storage_place", true, null)
                .link("findings", "finding_preventive_conservation", "inputunit", false, F4)
                .alias("Value", "storagePlaces");

        entry("mould_conservation", "DK")
                .child("mouldApproaches", "mould_approach", "mouldConservation")
                .link("findings", "finding_mould_conservation", "inputunit", false, F4);
        entry("mould_approach")
                .ref("approach", "approach")
                .ref("mouldConservation", "mould_conservation", PROTOCOL.toArray(String[]::new));

        entry("desalination_conservation", "E")
                .child("desalinates", "desalinate", "desalinationConservation")
                .child("rinsing", "rinsing", "desalinationConservation")
                .child("dryingDesalination", "drying_desalination", "desalinationConservation")
                .link("findings", "finding_desalination_conservation", "inputunit", false, F4);
        for (String sub : List.of("desalinate", "rinsing", "drying_desalination")) {
            entry(sub).ref("desalinationConservation", "desalination_conservation", PROTOCOL.toArray(String[]::new));
        }

        entry("impregnation_conservation", "T")
                .child("waterings", "watering", "impregnationConservation")
                .child("dryingImpregnations", "drying_impregnation", "impregnationConservation")
                .link("findings", "finding_impregnation_conservation", "inputunit", false, F4);
        entry("watering")
                .ref("impregnationConservation", "impregnation_conservation", PROTOCOL_MATERIAL.toArray(String[]::new));
        entry("drying_impregnation")
                .ref("dryingMethod", "drying_method")
                .ref("impregnationConservation", "impregnation_conservation", PROTOCOL_MATERIAL.toArray(String[]::new))
                .alias("Method", "dryingMethod");

        entry("restoration", "R")
                .child("restorationApproaches", "restoration_approach", "restoration")
                .link("findings", "finding_restoration", "inputunit", false, F4);
        entry("restoration_approach")
                .ref("treatment", "restoration_treatment")
                .ref("restoration", "restoration", PROTOCOL_PERFORMER.toArray(String[]::new));
    }

    Table get(String name) {
        return tables.get(name);
    }

    /** The tables scoped by project, parents before their sub-tables. */
    List<Table> projectTables() {
        List<Table> list = new ArrayList<>();
        for (Table t : tables.values()) {
            if (t.projectScoped) {
                list.add(t);
            }
        }
        return list;
    }

    /** The table whose child list holds the rows of {@code table}, or null. */
    Table parentOf(String table) {
        for (Table t : tables.values()) {
            for (Child c : t.children.values()) {
                if (c.table().equals(table)) {
                    return t;
                }
            }
        }
        return null;
    }

    private Table table(String name) {
        Table t = new Table(name);
        tables.put(name, t);
        return t;
    }

    private Table entry(String name) {
        Table t = table(name).ref("user", "user").ref("project", "project");
        t.projectScoped = true;
        return t;
    }

    private Table entry(String name, String protocolPrefix) {
        Table t = entry(name);
        t.protocolPrefix = protocolPrefix;
        return t;
    }

    static Set<String> set(String... names) {
        return new TreeSet<>(Arrays.asList(names));
    }
}
