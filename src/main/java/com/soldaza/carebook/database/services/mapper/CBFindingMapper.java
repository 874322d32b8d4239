/*
 * Converts a finding between its entity form (CBFinding) and the row-and-table form of an xbook
 * EntryDataSet, in both directions, and also fills a short export row. Reading starts from the
 * "inputunit" row for scalar fields. Cross-link tables each become a list of id-only linked
 * objects, and dimensions are passed to the dimension service's mapper. Writing goes the other way
 * through one private method whose boolean picks whether code-table fields are stored as ids or as
 * display values. Both directions use the same column constants from CBFindingManager and the same
 * table names, so a field's column must be changed on both sides together.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBDesalinationConservation;
import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBFindingDimension;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBImpregnationConservation;
import com.soldaza.carebook.CBMouldConservation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.CBPreventiveConservation;
import com.soldaza.carebook.CBRestoration;
import com.soldaza.carebook.code_tables.CBBasicMaterial;
import com.soldaza.carebook.code_tables.CBMoreMaterials;
import com.soldaza.carebook.code_tables.CBProcessingLocation;
import com.soldaza.carebook.code_tables.CBTime;
import com.soldaza.carebook.database.managers.CBFindingManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingDesalinationConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingFindRecoveryManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingImageDocumentationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingImpregnationConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingMouldConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingOrganicManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingPreventiveConservationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingRestorationManager;
import com.soldaza.carebook.database.managers.excabook.CBExcaBookFeatureManager;
import com.soldaza.carebook.database.managers.multi_hierarchic.CBMoreMaterialsManager;
import com.soldaza.carebook.database.services.CBFindingDimensionService;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

import java.util.ArrayList;

/**
 * The shared conversion helpers used here (setStandardValues, getIntegerFromString, fillDataRow,
 * isValueValid and others) come from CBMapper and are not defined in this class.
 */
public class CBFindingMapper extends CBMapper<CBFinding> {

  /**
   * A single dimension service per mapper instance; its mapper handles both reading and writing
   * dimension rows.
   */
  private final CBFindingDimensionService findingDimensionService =
      new CBFindingDimensionService();

  /**
   * Builds a new CBFinding from the data set: scalar columns first, then one loop per cross-link
   * table, then dimensions. Each list is filled by adding to the entity's own collection, so every
   * link row found is added in table order.
   */
  @Override
  public CBFinding mapFromDataSetToEntity(EntryDataSet dataSet) {
    // The main scalar row for the finding; every plain field below is read from this single row.
    DataRow dataRow =
        dataSet.getDataRowForTable("inputunit");
    CBFinding entity = new CBFinding();
    // Standard values are set before the finding-specific columns, so any column written by both
    // is overwritten by the later setters here.
    setStandardValues(entity, dataSet);
    // The four feature references are held as strings in the row and converted to integers.
    entity.setEbFeatureId(
        getIntegerFromString(dataRow.get(CBExcaBookFeatureManager.ID)));
    entity.setEbFeatureDatabaseNumber(getIntegerFromString(
        dataRow.get(CBExcaBookFeatureManager.DATABASE_ID)));
    entity.setEbFeatureProjectID(getIntegerFromString(
        dataRow.get(CBExcaBookFeatureManager.PROJECT_ID)));
    entity.setEbFeatureProjectDatabaseNumber(getIntegerFromString(
        dataRow.get(CBExcaBookFeatureManager.PROJECT_DATABASE_ID)));
    entity.setActivityNumber(
        dataRow.get(CBFindingManager.ACTIVITY_NUMBER));
    entity.setActivityName(
        dataRow.get(CBFindingManager.ACTIVITY_NAME));
    entity.setCommunity(
        dataRow.get(CBFindingManager.COMMUNITY));
    entity.setDistrict(
        dataRow.get(CBFindingManager.DISTRICT));
    entity.setCounty(dataRow.get(CBFindingManager.COUNTY));
    entity.setExcavationCompany(
        dataRow.get(CBFindingManager.EXCAVATION_COMPANY));
    entity.setFindingNumber(
        getIntegerFromString(dataRow.get(CBFindingManager.FINDING_NUMBER)));
    entity.setShortDescription(
        dataRow.get(CBFindingManager.SHORT_DESCRIPTION));
    entity.setExcavationNumber(getIntegerFromString(
        dataRow.get(CBFindingManager.EXCAVATION_NUMBER)));
    entity.setFindLabelNumber(
        dataRow.get(CBFindingManager.FIND_LABEL_NUMBER));
    entity.setOtherNumbers(
        dataRow.get(CBFindingManager.OTHER_NUMBERS));
    entity
        .setFindAddress(dataRow.get(CBFindingManager.FIND_ADDRESS));
    // Find date and the two period dates go through the same string-to-date helper, matching
    // getStringFromDate on the write side.
    entity.setFindDate(getDateFromString(
        dataRow.get(CBFindingManager.FIND_DATE)));
    entity.setAttention(getBooleanFromString(
        dataRow.get(CBFindingManager.ATTENTION)));
    entity.setComment(dataRow.get(CBFindingManager.COMMENT));
    entity.setCommentRestoration(
        dataRow.get(CBFindingManager.COMMENT_RESTORATION));
    entity.setEditor(dataRow.get(CBFindingManager.EDITOR));
    entity.setPeriodFrom(getDateFromString(
        dataRow.get(CBFindingManager.PERIOD_FROM)));
    entity.setPeriodTo(
        getDateFromString(dataRow.get(CBFindingManager.PERIOD_TO)));
    entity.setComments(dataRow.get(CBFindingManager.COMMENTS));
    entity.setItem(dataRow.get(CBFindingManager.ITEM));
    // Code-table fields are only set when the column holds a valid value; otherwise the entity
    // keeps whatever it had after construction. The raw column text is passed straight to the
    // code-table constructor.
    if (isValueValid(
        dataRow.get(CBFindingManager.PROCESSING_LOCATION)))
      entity.setProcessingLocation(new CBProcessingLocation(
          dataRow.get(CBFindingManager.PROCESSING_LOCATION)));
    if (isValueValid(dataRow.get(CBFindingManager.BASIC_MATERIAL)))
      entity.setBasicMaterial(new CBBasicMaterial(
          dataRow.get(CBFindingManager.BASIC_MATERIAL)));
    if (isValueValid(dataRow.get(CBFindingManager.TIME)))
      entity.setTime(
          new CBTime(dataRow.get(CBFindingManager.TIME)));
    // The ten condition flags are stored as strings and read back through getBooleanFromString,
    // mirroring getStringFromBoolean on the write side.
    entity.setWet(
        getBooleanFromString(dataRow.get(CBFindingManager.WET)));
    entity.setEarthMoist(getBooleanFromString(
        dataRow.get(CBFindingManager.EARTH_MOIST)));
    entity.setDry(getBooleanFromString(
        dataRow.get(CBFindingManager.DRY)));
    entity.setMouldy(getBooleanFromString(
        dataRow.get(CBFindingManager.MOULDY)));
    entity.setFragmented(getBooleanFromString(
        dataRow.get(CBFindingManager.FRAGMENTED)));
    entity.setDeformed(getBooleanFromString(
        dataRow.get(CBFindingManager.DEFORMED)));
    entity.setCorroded(getBooleanFromString(
        dataRow.get(CBFindingManager.CORRODED)));
    entity.setAntiqueDamaged(getBooleanFromString(
        dataRow.get(CBFindingManager.ANTIQUE_DAMAGED)));
    entity.setRecentDamaged(getBooleanFromString(
        dataRow.get(CBFindingManager.RECENT_DAMAGED)));
    entity.setDisturbed(getBooleanFromString(
        dataRow.get(CBFindingManager.DISTURBED)));
    entity.setOverlays(dataRow.get(CBFindingManager.OVERLAYS));
    entity.setPretreatedWith(
        dataRow.get(CBFindingManager.PRETREATED_WITH));
    entity.setExplanation(
        dataRow.get(CBFindingManager.EXPLANATION));
    // Weight is the only floating-point field; it is paired with getStringFromDouble when writing.
    entity.setWeight(
        getDoubleFromString(dataRow.get(CBFindingManager.WEIGHT)));
    entity.setCbFindDescription(
        dataRow.get(CBFindingManager.CB_FIND_DESCRIPTION));
    entity.setTechnologicalInvestigation(
        dataRow.get(CBFindingManager.TECHNOLOGICAL_INVESTIGATION));
    entity.setResults(dataRow.get(CBFindingManager.RESULTS));
    // Each cross-link table is fetched with getOrCreateDataTable, so a data set that has no rows
    // for that link adds nothing to the list.
    DataTableOld organicDataTable =
        dataSet.getOrCreateDataTable(
            "finding_organic");
    for (DataRow organicDataRow : organicDataTable) {
      // The value in the link manager's FINDING_ID column becomes the id of the new linked object;
      // only the id is set here, no other data of the linked record.
      String organicId =
          organicDataRow.get(CBCrossLinkedFindingOrganicManager.FINDING_ID);
      // Integer.valueOf throws NumberFormatException for a null or non-numeric id, which aborts
      // the whole mapping; for example a row holding "12" yields new CBOrganic(12).
      entity.getOrganic().add(
          new CBOrganic(Integer.valueOf(organicId)));
    }
    DataTableOld imageDocumentationDataTable =
        dataSet.getOrCreateDataTable(
            "finding_image_documentation");
    // Same id-only pattern as the previous loop, applied to image documentation links.
    for (DataRow organicDataRow : imageDocumentationDataTable) {
      String id = organicDataRow.get(
          CBCrossLinkedFindingImageDocumentationManager.FINDING_ID);
      entity.getImageDocumentations().add(
          new CBImageDocumentation(Integer.valueOf(id)));
    }
    DataTableOld findRecoveryDataTable =
        dataSet.getOrCreateDataTable(
            "finding_find_recovery");
    // Find recoveries, preventive, mould, desalination and impregnation conservation, and
    // restorations below all follow the same pattern: one table, one FINDING_ID column, one list.
    for (DataRow findRecoveryDataRow : findRecoveryDataTable) {
      String id = findRecoveryDataRow
          .get(CBCrossLinkedFindingFindRecoveryManager.FINDING_ID);
      entity.getFindRecoveries().add(
          new CBFindRecovery(Integer.valueOf(id)));
    }
    DataTableOld preventiveConservationDataTable =
        dataSet.getOrCreateDataTable(
            "finding_preventive_conservation");
    for (DataRow preventiveDataRow : preventiveConservationDataTable) {
      String id = preventiveDataRow.get(
          CBCrossLinkedFindingPreventiveConservationManager.FINDING_ID);
      entity.getPreventiveConservations().add(
          new CBPreventiveConservation(Integer.valueOf(id)));
    }
    DataTableOld mouldDataTable = dataSet
        .getOrCreateDataTable("finding_mould_conservation");
    for (DataRow mouldDataRow : mouldDataTable) {
      String id = mouldDataRow
          .get(CBCrossLinkedFindingMouldConservationManager.FINDING_ID);
      entity.getMouldConservations().add(
          new CBMouldConservation(Integer.valueOf(id)));
    }
    DataTableOld desalinationDataTable =
        dataSet.getOrCreateDataTable(
            "finding_desalination_conservation");
    for (DataRow desalinationDataRow : desalinationDataTable) {
      String id = desalinationDataRow.get(
          CBCrossLinkedFindingDesalinationConservationManager.FINDING_ID);
      entity.getDesalinationConservations().add(
          new CBDesalinationConservation(Integer.valueOf(id)));
    }
    DataTableOld impregnationDataTable =
        dataSet.getOrCreateDataTable(
            "finding_impregnation_conservation");
    for (DataRow impregnationDataRow : impregnationDataTable) {
      String id = impregnationDataRow.get(
          CBCrossLinkedFindingImpregnationConservationManager.FINDING_ID);
      entity.getImpregnationConservations().add(
          new CBImpregnationConservation(Integer.valueOf(id)));
    }
    DataTableOld restorationDataTable = dataSet
        .getOrCreateDataTable("finding_restoration");
    for (DataRow restorationDataRow : restorationDataTable) {
      String id = restorationDataRow
          .get(CBCrossLinkedFindingRestorationManager.FINDING_ID);
      entity.getRestorations().add(
          new CBRestoration(Integer.valueOf(id)));
    }
    DataTableOld moreMaterialsDataTable = dataSet
        .getOrCreateDataTable("finding_more_materials");
    // Unlike the loops above, more materials are read from the MORE_MATERIALS column of
    // CBMoreMaterialsManager.
    for (DataRow moreMaterialsDataRow : moreMaterialsDataTable) {
      String moreMaterialsId = moreMaterialsDataRow
          .get(CBMoreMaterialsManager.MORE_MATERIALS);
      entity.getMoreMaterials()
          .add(new CBMoreMaterials(Integer.valueOf(moreMaterialsId)));
    }
    // Dimensions are mapped last, after all link lists are filled.
    mapFromDataSetToEntityFindingDimension(entity, dataSet);
    return entity;
  }

  /**
   * Appends the dimensions decoded from the "inputunit_dimension" table to the entity's list;
   * entries already in the list are kept.
   */
  private void mapFromDataSetToEntityFindingDimension(CBFinding entity,
      EntryDataSet dataSet) {
    DataTableOld dataTable = dataSet
        .getOrCreateDataTable("inputunit_dimension");
    // The dimension mapper receives both the whole data set and the specific table, and returns a
    // new list of dimensions.
    ArrayList<CBFindingDimension> findingDimensions = findingDimensionService
        .getMapper().mapFromDataSetToEntity(dataSet, dataTable);
    entity.getFindingDimensions().addAll(findingDimensions);
  }

  /**
   * Value mode: code-table columns receive their display values rather than their ids.
   */
  @Override
  public void mapFromEntityToDataSetWithValues(CBFinding entity,
      EntryDataSet dataSet) {
    mapFromEntityToDataSet(entity, dataSet, false);
  }

  /**
   * Id mode: code-table columns receive numeric ids as text, and dimension rows are written only
   * in this mode.
   */
  @Override
  public void mapFromEntityToDataSetWithIds(CBFinding entity,
      EntryDataSet dataSet) {
    mapFromEntityToDataSet(entity, dataSet, true);
  }

  /**
   * Writes a short subset of the finding for export. Unlike the data-set mapping, processing
   * location, dates, flags and cross-links are left out.
   */
  @Override
  public void mapFromEntityToExportRowWithValues(CBFinding entity,
      ExportRow exportRow) {
    addValueToExportRow(exportRow, CBFindingManager.ACTIVITY_NUMBER,
        entity.getActivityNumber());
    addValueToExportRow(exportRow, CBFindingManager.FINDING_NUMBER,
        entity.getFindingNumber());
    addValueToExportRow(exportRow, CBFindingManager.FIND_LABEL_NUMBER,
        entity.getFindLabelNumber());
    addValueToExportRow(exportRow, CBFindingManager.OTHER_NUMBERS,
        entity.getOtherNumbers());
    addValueToExportRow(exportRow, CBFindingManager.FIND_ADDRESS,
        entity.getFindAddress());
    addValueToExportRow(exportRow, CBFindingManager.EDITOR,
        entity.getEditor());
    addValueToExportRow(exportRow, CBFindingManager.ITEM, entity.getItem());
    // Code tables are exported by their display value and skipped entirely when unset, so the
    // export row then has no entry for that column.
    if (entity.getBasicMaterial() != null)
      addValueToExportRow(exportRow, CBFindingManager.BASIC_MATERIAL,
          entity.getBasicMaterial().getValue());
    if (entity.getTime() != null)
      addValueToExportRow(exportRow, CBFindingManager.TIME,
          entity.getTime().getValue());
  }

  /**
   * Writes every scalar field into the "inputunit" row. Code tables, link lists and dimensions are
   * written afterwards by the caller.
   */
  private void mapStandardValuesFromEntityToDataSet(CBFinding entity,
      EntryDataSet dataSet) {
    DataRow dataRow =
        dataSet.getDataRowForTable("inputunit");
    // These fields go through the inherited fillDataRow overloads, which take strings, integers,
    // dates and booleans directly.
    fillDataRow(dataRow, CBFindingManager.ACTIVITY_NUMBER,
        entity.getActivityNumber());
    fillDataRow(dataRow, CBFindingManager.ACTIVITY_NAME,
        entity.getActivityName());
    fillDataRow(dataRow, CBFindingManager.COMMUNITY,
        entity.getCommunity());
    fillDataRow(dataRow, CBFindingManager.DISTRICT,
        entity.getDistrict());
    fillDataRow(dataRow, CBFindingManager.COUNTY, entity.getCounty());
    fillDataRow(dataRow, CBFindingManager.EXCAVATION_COMPANY,
        entity.getExcavationCompany());
    fillDataRow(dataRow, CBFindingManager.FINDING_NUMBER,
        entity.getFindingNumber());
    fillDataRow(dataRow, CBFindingManager.SHORT_DESCRIPTION,
        entity.getShortDescription());
    fillDataRow(dataRow, CBFindingManager.EXCAVATION_NUMBER,
        entity.getExcavationNumber());
    fillDataRow(dataRow, CBFindingManager.FIND_LABEL_NUMBER,
        entity.getFindLabelNumber());
    fillDataRow(dataRow, CBFindingManager.OTHER_NUMBERS,
        entity.getOtherNumbers());
    fillDataRow(dataRow, CBFindingManager.FIND_ADDRESS,
        entity.getFindAddress());
    fillDataRow(dataRow, CBFindingManager.FIND_DATE,
        entity.getFindDate());
    fillDataRow(dataRow, CBFindingManager.ATTENTION,
        entity.isAttention());
    fillDataRow(dataRow, CBFindingManager.COMMENT,
        entity.getComment());
    fillDataRow(dataRow, CBFindingManager.COMMENT_RESTORATION,
        entity.getCommentRestoration());
    fillDataRow(dataRow, CBFindingManager.ITEM, entity.getItem());
    // From here on the values are put straight into the row, with explicit conversion helpers for
    // non-string types.
    dataRow.put(CBFindingManager.EDITOR, entity.getEditor());
    // Each condition flag is written through getStringFromBoolean so that getBooleanFromString can
    // read it back when the data set is mapped to an entity again.
    dataRow.put(CBFindingManager.WET,
        getStringFromBoolean(entity.isWet()));
    dataRow.put(CBFindingManager.EARTH_MOIST,
        getStringFromBoolean(entity.isEarthMoist()));
    dataRow.put(CBFindingManager.DRY,
        getStringFromBoolean(entity.isDry()));
    dataRow.put(CBFindingManager.MOULDY,
        getStringFromBoolean(entity.isMouldy()));
    dataRow.put(CBFindingManager.FRAGMENTED,
        getStringFromBoolean(entity.isFragmented()));
    dataRow.put(CBFindingManager.DEFORMED,
        getStringFromBoolean(entity.isDeformed()));
    dataRow.put(CBFindingManager.CORRODED,
        getStringFromBoolean(entity.isCorroded()));
    dataRow.put(CBFindingManager.ANTIQUE_DAMAGED,
        getStringFromBoolean(entity.isAntiqueDamaged()));
    dataRow.put(CBFindingManager.RECENT_DAMAGED,
        getStringFromBoolean(entity.isRecentDamaged()));
    dataRow.put(CBFindingManager.DISTURBED,
        getStringFromBoolean(entity.isDisturbed()));
    dataRow.put(CBFindingManager.OVERLAYS, entity.getOverlays());
    dataRow.put(CBFindingManager.PRETREATED_WITH,
        entity.getPretreatedWith());
    dataRow.put(CBFindingManager.EXPLANATION, entity.getExplanation());
    // Weight and both period dates are converted to strings here; on reading they are parsed back
    // with getDoubleFromString and getDateFromString.
    dataRow.put(CBFindingManager.WEIGHT,
        getStringFromDouble(entity.getWeight()));
    dataRow.put(CBFindingManager.PERIOD_FROM,
        getStringFromDate(entity.getPeriodFrom()));
    dataRow.put(CBFindingManager.PERIOD_TO,
        getStringFromDate(entity.getPeriodTo()));
    dataRow.put(CBFindingManager.COMMENTS, entity.getComments());
    dataRow.put(CBFindingManager.CB_FIND_DESCRIPTION,
        entity.getCbFindDescription());
    dataRow.put(CBFindingManager.TECHNOLOGICAL_INVESTIGATION,
        entity.getTechnologicalInvestigation());
    dataRow.put(CBFindingManager.RESULTS, entity.getResults());

  }

  /**
   * Shared body of both write modes; the id flag chooses between code-table ids and display values
   * and also controls whether dimensions are written.
   */
  private void mapFromEntityToDataSet(CBFinding entity,
      EntryDataSet dataSet, boolean id) {
    // Scalars go first; the same "inputunit" row is then fetched again by name to add the
    // code-table columns.
    mapStandardValuesFromEntityToDataSet(entity, dataSet);
    DataRow dataRow =
        dataSet.getDataRowForTable("inputunit");
    // A null code table leaves its column unwritten. In id mode the id is turned into text by
    // concatenation, for example id 7 becomes "7"; in value mode the display text is written.
    if (entity.getProcessingLocation() != null)
      dataRow.put(CBFindingManager.PROCESSING_LOCATION,
          id ? entity.getProcessingLocation().getId() + ""
              : entity.getProcessingLocation().getValue());
    if (entity.getBasicMaterial() != null)
      dataRow.put(CBFindingManager.BASIC_MATERIAL,
          id ? entity.getBasicMaterial().getId() + ""
              : entity.getBasicMaterial().getValue());
    if (entity.getTime() != null)
      dataRow.put(CBFindingManager.TIME,
          id ? entity.getTime().getId() + ""
              : entity.getTime().getValue());
    // More materials are written by the inherited list helper into "finding_more_materials" under
    // the same MORE_MATERIALS column that mapFromDataSetToEntity reads back, with the same id flag
    // passed through.
    mapFromCodeTableEntityListToDataTable(dataSet,
        entity.getMoreMaterials(), "finding_more_materials",
        CBMoreMaterialsManager.MORE_MATERIALS, id);
    // An empty or null dimension list skips the table entirely, so no "inputunit_dimension" table
    // is requested in that case.
    if (entity.getFindingDimensions() != null
        && !entity.getFindingDimensions().isEmpty()) {
      DataTableOld dataTable = dataSet
          .getOrCreateDataTable("inputunit_dimension");
      for (CBFindingDimension findingDimension : entity
          .getFindingDimensions()) {
        // Only id mode adds dimension rows. In value mode the loop runs but adds nothing to the
        // table.
        if (id) {
          // Each dimension is mapped into its own fresh data set, and only its
          // "inputunit_dimension" row is taken from it.
          EntryDataSet entryDataSet = findingDimensionService.getMapper()
              .mapFromEntityToDataSet(findingDimension);
          DataRow findingDimensionDataRow = entryDataSet
              .getDataRowForTable("inputunit_dimension");
          // Rows are appended in list order, one per dimension, to this finding's dimension table.
          dataTable.add(findingDimensionDataRow);
        }
      }
    }
  }
}
