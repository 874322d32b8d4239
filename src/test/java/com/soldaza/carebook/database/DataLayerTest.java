/*
 * Checks data-layer rules through the running client's managers and services. One test covers how
 * CBExportResultHelper summarises linked entries as labelled values, shows unset ones as "n.a."
 * and gives empty text for an empty result. Another requires that every manager column linked to a
 * code table has entries the controller serves. Two more put values into preventive conservation
 * and desalination entries and require the same values after saveEntry and a reload through the
 * service's mapper. The save tests need a loaded project, since newEntry takes the key of the
 * controller's current project.
 */
package com.soldaza.carebook.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.TestClient;
import com.soldaza.carebook.controller.CBController;
import com.soldaza.carebook.database.managers.CBDesalinationConservationManager;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.CBPreventiveConservationManager;
import com.soldaza.carebook.database.managers.CBRestorationManager;
import com.soldaza.carebook.database.managers.multi_combo.CBStoragePlaceManager;
import com.soldaza.carebook.database.managers.tables.CBRinsingTableManager;
import com.soldaza.carebook.export.CBExportResultHelper;
import com.soldaza.xbook_spring.AbstractUserAttributeEntity;
import com.soldaza.xbook_spring.services.AbstractBaseService;

import de.fentalia.vetmed.xbook.api.Loc;
import de.fentalia.vetmed.xbook.api.database.manager.ISynchronisationManager;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.ProjectDataSet;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules the data layer's jobs rest on: the summaries the managers make of linked entries, the
 * code-table columns the managers build, and the value conventions of the mappers between input
 * masks and entities.
 */
class DataLayerTest {

    @Test
    void linkedEntrySummariesNameFoundValuesAndMarkUnsetOnes() throws Exception {
        // A fresh login gives access to the local manager and its services; mapping needs no
        // project.
        CBQueryManager manager = TestClient.login(TestClient.registerNewUser()).getLocalManager();
        // The entity exists only in memory with id 1 and version 0; it is mapped to an export row,
        // never saved.
        CBOrganic organic = new CBOrganic(1);
        organic.setVersion(0);
        organic.setLayerNameFabric("Layer 1");
        ExportResult organicRow = manager.getOrganicService().getMapper().mapFromEntityToExportResult(organic);
        assertEquals(Loc.get("LAYER_NAME") + ": Layer 1",
                CBExportResultHelper.getOrganicExportResult(organicRow).toString());

        CBImpregnationConservation impregnation = new CBImpregnationConservation(2);
        impregnation.setVersion(0);
        impregnation.setProtocolNumber("T002");
        // Values of one list field are joined with ", ", while separate fields are joined with " ;
        // ".
        impregnation.setImpregnationMaterial(List.of("PEG 400", "PEG 4000"));
        ExportResult impregnationRow = manager.getImpregnationConservationService().getMapper()
                .mapFromEntityToExportResult(impregnation);
        assertEquals(Loc.get("PROTOCOL_NUMBER") + ": T002 ; " + Loc.get("MATERIAL") + ": PEG 400, PEG 4000",
                CBExportResultHelper.getImpregnationConservationExportResult(impregnationRow).toString());

        // The find label number is listed first although it is added second, so the helper fixes
        // the field order; its "-1" is shown as n.a.
        ExportResult finding = row(CBFindingManager.ITEM, "Fibel", CBFindingManager.FIND_LABEL_NUMBER, "-1");
        assertEquals(Loc.get("FIND_LABEL_NUMBER") + ": n.a. ; " + Loc.get("ITEM") + ": Fibel",
                CBExportResultHelper.getFindingExportResult(finding).toString());
        // The float form "-1.0" also counts as unset and is shown as n.a.
        ExportResult restoration = row(CBRestorationManager.PERFORMED_BY, "-1.0");
        assertEquals(Loc.get("PERFORMED_BY") + ": n.a.",
                CBExportResultHelper.getRestorationExportResult(restoration).toString());
        // A result with no rows gives an empty string rather than labels with n.a.
        assertEquals("", CBExportResultHelper.getFindingExportResult(new ExportResult()).toString());
    }

    /**
     * Arguments come in column/value pairs that all go into one row keyed (1,0)/(1,0); an odd
     * count throws on the missing value.
     */
    private static ExportResult row(Object... columnsAndValues) {
        ExportResult result = new ExportResult();
        ExportRow row = result.getExportRow(new EntryKey(new Key(1, 0), new Key(1, 0)));
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            row.getExportColumn((ColumnType) columnsAndValues[i]).addData((String) columnsAndValues[i + 1]);
        }
        return result;
    }

    @Test
    void everyCodeTableColumnOfTheManagersIsServedWithItsValues() throws Exception {
        TestClient.loginWithNewProject("Code tables");
        CBController controller = TestClient.start();
        List<ISynchronisationManager> managers = new ArrayList<>();
        // Each synchronised table manager and its direct sub-managers are collected; deeper levels
        // are not walked.
        for (AbstractSynchronisationManager manager : controller.getLocalManager().getSyncTables()) {
            managers.add(manager);
            managers.addAll(manager.getManagers());
        }
        List<String> tables = new ArrayList<>();
        for (ISynchronisationManager manager : managers) {
            for (ColumnType column : manager.getDataColumns()) {
                if (column.getConnectedTableName() != null) {
                    tables.add(column.getConnectedTableName());
                    // The column name is the failure message, naming the code table column that
                    // came back empty.
                    assertFalse(controller.getHashedCodeTableEntries(column).isEmpty(), column.getColumnName());
                }
            }
        }
        // containsAll requires these six tables to appear among the linked ones, whatever else
        // appears and however often.
        assertTrue(tables.containsAll(List.of("basic_material", "more_materials", "storage_place",
                "impregnation_material", "fibre_analysis", "watering_solvent")), tables.toString());
    }

    @Test
    void preventiveMaskValuesSurviveSaveAndReload() throws Exception {
        TestClient.loginWithNewProject("Mask values");
        CBController controller = TestClient.start();
        // The first key of the map is used, and any valid entry serves the round trip.
        String type = controller.getHashedCodeTableEntries(CBPreventiveConservationManager.PROTECTIVE_TYPE)
                .keySet().iterator().next();
        String place = controller.getHashedCodeTableEntries(CBStoragePlaceManager.STORAGE_PLACE).keySet().iterator().next();
        EntryDataSet entry = newEntry(controller, CBPreventiveConservationManager.TABLE_NAME_PREVENTIVE_CONSERVATION);
        DataRow row = entry.getDataRowForTable(CBPreventiveConservationManager.TABLE_NAME_PREVENTIVE_CONSERVATION);
        // Empty strings should come back as null, "-1" stays "-1" for strength but becomes null
        // for protective class, and dates keep their text form.
        row.put(CBPreventiveConservationManager.REMINDER, "1");
        row.put(CBPreventiveConservationManager.MONITORING, "2024-03-05");
        row.put(CBPreventiveConservationManager.STORAGE_DATE, "");
        row.put(CBPreventiveConservationManager.EN_BOX, "1");
        row.put(CBPreventiveConservationManager.FOIL_BAG, "0");
        row.put(CBPreventiveConservationManager.BOX_NUMBER, "");
        row.put(CBPreventiveConservationManager.STRENGTH, "-1");
        row.put(CBPreventiveConservationManager.PROTECTIVE_CLASS, "-1");
        row.put(CBPreventiveConservationManager.PROTECTIVE_TYPE, type);
        // Storage places are a sub-table, so the place goes into its own row rather than the main
        // row.
        DataRow placeRow = new DataRow("preventive_conservation_storage_places");
        placeRow.put(CBStoragePlaceManager.STORAGE_PLACE, place);
        entry.getOrCreateDataTable("preventive_conservation_storage_places").add(placeRow);

        // reload reads the key of this same object, which was null when created, so the test
        // relies on saveEntry setting the entry key.
        controller.saveEntry(entry);
        EntryDataSet loaded = reload(controller, entry, controller.getLocalManager().getPreventiveConservationService());

        DataRow reloaded = loaded.getDataRowForTable(CBPreventiveConservationManager.TABLE_NAME_PREVENTIVE_CONSERVATION);
        assertEquals("1", reloaded.get(CBPreventiveConservationManager.REMINDER));
        assertEquals("2024-03-05", reloaded.get(CBPreventiveConservationManager.MONITORING));
        // An empty date is stored as unset and reads back as null.
        assertNull(reloaded.get(CBPreventiveConservationManager.STORAGE_DATE));
        assertEquals("1", reloaded.get(CBPreventiveConservationManager.EN_BOX));
        assertEquals("0", reloaded.get(CBPreventiveConservationManager.FOIL_BAG));
        assertNull(reloaded.get(CBPreventiveConservationManager.BOX_NUMBER));
        assertEquals("-1", reloaded.get(CBPreventiveConservationManager.STRENGTH));
        // For protective class "-1" means unset and reads back as null, unlike strength.
        assertNull(reloaded.get(CBPreventiveConservationManager.PROTECTIVE_CLASS));
        assertEquals(type, reloaded.get(CBPreventiveConservationManager.PROTECTIVE_TYPE));
        assertEquals(place, loaded.getOrCreateDataTable("preventive_conservation_storage_places").get(0)
                .get(CBStoragePlaceManager.STORAGE_PLACE));
    }

    @Test
    void rinsingRowOfADesalinationSurvivesSaveAndReload() throws Exception {
        TestClient.loginWithNewProject("Rinsing");
        CBController controller = TestClient.start();
        EntryDataSet entry = newEntry(controller, CBDesalinationConservationManager.TABLE_NAME_DESALINATION_CONSERVATION);
        entry.getDataRowForTable(CBDesalinationConservationManager.TABLE_NAME_DESALINATION_CONSERVATION)
                .put(CBDesalinationConservationManager.PERFORMED_BY, "A. B.");
        // Rinsing rows form a sub-table of the desalination entry, added alongside the main row
        // that names who performed it.
        DataRow rinsing = new DataRow(CBRinsingTableManager.TABLE_NAME_RINSING);
        rinsing.put(CBRinsingTableManager.BATH_NUMBER, "3");
        rinsing.put(CBRinsingTableManager.DATE, "2024-03-05");
        rinsing.put(CBRinsingTableManager.VOLUME, "10");
        rinsing.put(CBRinsingTableManager.TEMPERATURE, "20");
        rinsing.put(CBRinsingTableManager.CIRCULATION, "1");
        // Decimal values such as the pH come back as the same text.
        rinsing.put(CBRinsingTableManager.PH_VALUE, "7.5");
        entry.getOrCreateDataTable(CBRinsingTableManager.TABLE_NAME_RINSING).add(rinsing);

        controller.saveEntry(entry);
        EntryDataSet loaded = reload(controller, entry, controller.getLocalManager().getDesalinationConservationService());

        // The first rinsing row is the only one added, so it is compared field by field.
        DataRow reloaded = loaded.getOrCreateDataTable(CBRinsingTableManager.TABLE_NAME_RINSING).get(0);
        assertEquals("3", reloaded.get(CBRinsingTableManager.BATH_NUMBER));
        assertEquals("2024-03-05", reloaded.get(CBRinsingTableManager.DATE));
        assertEquals("10", reloaded.get(CBRinsingTableManager.VOLUME));
        assertEquals("20", reloaded.get(CBRinsingTableManager.TEMPERATURE));
        assertEquals("1", reloaded.get(CBRinsingTableManager.CIRCULATION));
        assertEquals("7.5", reloaded.get(CBRinsingTableManager.PH_VALUE));
    }

    private static EntryDataSet newEntry(CBController controller, String table) throws Exception {
        ProjectDataSet project = controller.getCurrentProject();
        // Same form as in the rights test: no key yet, current project and database, base table as
        // given.
        return new EntryDataSet(null, project.getProjectKey(), controller.getDbName(), table);
    }

    /** Reads the saved entry back into a new data set the way the controller loads it into its mask. */
    private static EntryDataSet reload(CBController controller, EntryDataSet saved, AbstractBaseService<?> service)
            throws Exception {
        // The service looks up the entity by the id saveEntry assigned, and the result is cast to
        // AbstractUserAttributeEntity.
        AbstractUserAttributeEntity entity = (AbstractUserAttributeEntity) service.findById(saved.getEntryKey().getID());
        EntryDataSet loaded = new EntryDataSet(saved.getEntryKey(), saved.getProjectKey(), controller.getDbName(),
                saved.getBaseTableName());
        // The mapper fills the new data set with the entity's values, the same direction used when
        // an entry is loaded into its mask.
        service.getMapper().mapFromEntityToDataSet(entity, loaded);
        return loaded;
    }
}
