/*
 * Runs stubs/mariadb.sh once before all tests, fails the whole class unless the script exits with
 * status 0, and then creates one CBExcaBookFeatureServiceOffline. The tests read features through
 * it by EntryKey, changing only the feature id. Feature 101 has its place down to the lowest
 * level, 102 only down to the parish, and 103 is a deleted feature.
 */
package com.soldaza.carebook.gui.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.soldaza.carebook.database.managers.excabook.CBExcaBookFeatureManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookFindingManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookProjectManager;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.util.HashMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The offline lookup of a feature over JDBC, against the MariaDB stand-in of stubs/ (started and
 * loaded by stubs/mariadb.sh on 127.0.0.1:53309).
 */
class CBExcaBookFeatureServiceOfflineTest {

    private static CBExcaBookFeatureServiceOffline service;

    @BeforeAll
    static void startDatabase() throws Exception {
        Process script = new ProcessBuilder("bash", "stubs/mariadb.sh").inheritIO().start();
        // waitFor blocks until the script ends; a nonzero exit stops the run before the service is
        // created.
        assertEquals(0, script.waitFor(), "stubs/mariadb.sh failed");
        service = new CBExcaBookFeatureServiceOffline();
    }

    /**
     * Every lookup uses project key (11, 1) and feature version 1, so only the feature id changes
     * between calls.
     */
    private static HashMap<ColumnType, String> feature(int id) throws StatementNotExecutedException {
        return service.selectFinding(new EntryKey(new Key(id, 1), new Key(11, 1)));
    }

    @Test
    void selectFindingGivesTheFeatureAndItsPlace() throws Exception {
        // Values come back as strings keyed by ColumnType constants from several managers, with
        // the feature number read as "5".
        HashMap<ColumnType, String> values = feature(101);
        assertEquals("2024/017", values.get(CBExcaBookProjectManager.ACTIVITY_NUMBER));
        assertEquals("Grabung Nordfeld", values.get(CBExcaBookProjectManager.PROJECT_PROJECTNAME));
        assertEquals("Grabungsfirma Beispiel", values.get(CBExcaBookProjectManager.COMPANY_NAME));
        assertEquals("5", values.get(CBExcaBookFeatureManager.FEATURE_NUMBER));
        assertEquals("Grube mit Holzresten", values.get(CBExcaBookFeatureManager.BRIEF_DESCRIPTION));
        assertEquals("FZ 17", values.get(CBExcaBookFindingManager.FINDS_LABEL_NUMBER));
        assertEquals("2024-05-14", values.get(CBExcaBookFindingManager.FINDING_DATE));
        assertEquals("Landkreis A", values.get(CBExcaBookFindingColumnTypes.COUNTY));
        assertEquals("Gemeinde B", values.get(CBExcaBookFindingColumnTypes.PARISH));
        assertEquals("Gemarkung C", values.get(CBExcaBookFindingColumnTypes.BOUNDS));
    }

    @Test
    void placeAboveTheLowestLevelAndDeletedFeature() throws Exception {
        HashMap<ColumnType, String> parishLevel = feature(102);
        assertEquals("Landkreis A", parishLevel.get(CBExcaBookFindingColumnTypes.COUNTY));
        assertEquals("Gemeinde B", parishLevel.get(CBExcaBookFindingColumnTypes.PARISH));
        // Without the lowest place level the key is missing from the map altogether, not present
        // with a null value.
        assertFalse(parishLevel.containsKey(CBExcaBookFindingColumnTypes.BOUNDS));

        // A deleted feature makes selectFinding throw rather than return an empty map.
        assertThrows(StatementNotExecutedException.class, () -> feature(103));
    }
}
