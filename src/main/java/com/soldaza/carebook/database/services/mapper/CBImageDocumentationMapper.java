/*
 * Converts image documentation records between the xbook EntryDataSet form and
 * CBImageDocumentation entities, and flattens entities into export rows. Reading takes scalar
 * fields from the "image_documentation" row and rebuilds linked findings, organics and find
 * recoveries from three cross-link tables, one object per link row. Writing goes through one
 * private routine whose boolean flag decides how the two code-table fields, image type and
 * specification, are written. The plain fields are written the same way by both public entry
 * points. Export writes the plain and code-table values, then one value per linked object.
 */
package com.soldaza.carebook.database.services.mapper;

import com.soldaza.carebook.CBFindRecovery;
import com.soldaza.carebook.CBFinding;
import com.soldaza.carebook.CBImageDocumentation;
import com.soldaza.carebook.CBOrganic;
import com.soldaza.carebook.code_tables.CBImageType;
import com.soldaza.carebook.code_tables.CBSpecification;
import com.soldaza.carebook.database.managers.CBImageDocumentationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindRecoveryImageDocumentationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedFindingImageDocumentationManager;
import com.soldaza.carebook.database.managers.cross_link.CBCrossLinkedOrganicImageDocumentationManager;

import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;

public class CBImageDocumentationMapper extends CBMapper<CBImageDocumentation>
{

    @Override
    public CBImageDocumentation mapFromDataSetToEntity(EntryDataSet dataSet)
    {
        // Scalar and code-table fields all come from this one row; the cross-link tables below are
        // read separately.
        DataRow dataRow = dataSet.getDataRowForTable("image_documentation");
        CBImageDocumentation entity = new CBImageDocumentation();
        // Shared fields and the project reference are set first (see CBMapper), before the
        // image-specific columns.
        setStandardValues(entity, dataSet);
        // The code-table objects are only built when isValueValid accepts the raw column value;
        // otherwise image type and specification stay as the new entity has them.
        if (isValueValid(dataRow.get(CBImageDocumentationManager.IMAGE_TYPE)))
        {
            entity.setImageType(new CBImageType(dataRow
                    .get(CBImageDocumentationManager.IMAGE_TYPE)));
        }
        if (isValueValid(dataRow.get(CBImageDocumentationManager.SPECIFICATION)))
        {
            entity.setSpecification(new CBSpecification(dataRow
                    .get(CBImageDocumentationManager.SPECIFICATION)));
        }
        // These columns are copied without any validity check, unlike the two code-table fields
        // above.
        entity.setFileName(dataRow.get(CBImageDocumentationManager.FILE_NAME));
        entity.setAuthor(dataRow.get(CBImageDocumentationManager.AUTHOR));
        entity.setImageContent(dataRow.get(CBImageDocumentationManager.IMAGE_CONTENT));
        entity.setDate(getDateFromString(dataRow.get(CBImageDocumentationManager.DATE)));
        entity.setPath(dataRow.get(CBImageDocumentationManager.PATH));

        // Each row of this link table adds one CBFinding built from the parsed id, e.g. a value
        // "42" becomes new CBFinding(42). An empty table adds nothing, and a null or non-numeric
        // value makes Integer.valueOf throw NumberFormatException.
        DataTableOld findingDataTable = dataSet.getOrCreateDataTable("finding_image_documentation");
        for(DataRow findingDataRow: findingDataTable){
            String id = findingDataRow.get(CBCrossLinkedFindingImageDocumentationManager.IMAGE_DOCUMENTATION_ID);
            entity.getFindings().add(new CBFinding(Integer.valueOf(id)));
        }

        // Same pattern as the finding links, producing CBOrganic objects.
        DataTableOld organicDataTable = dataSet.getOrCreateDataTable("organic_image_documentation");
        for(DataRow organicDataRow: organicDataTable){
            String id = organicDataRow.get(CBCrossLinkedOrganicImageDocumentationManager.IMAGE_DOCUMENTATION_ID);
            entity.getOrganics().add(new CBOrganic(Integer.valueOf(id)));
        }

        // Same pattern again for find recoveries; all links are appended to the entity's existing
        // lists rather than replacing them.
        DataTableOld findRecoveryDataTable = dataSet.getOrCreateDataTable("find_recovery_image_documentation");
        for(DataRow findRecoveryDataRow: findRecoveryDataTable){
            String id = findRecoveryDataRow.get(CBCrossLinkedFindRecoveryImageDocumentationManager.IMAGE_DOCUMENTATION_ID);
            entity.getFindRecoveries().add(new CBFindRecovery(Integer.valueOf(id)));
        }

        return entity;
    }

    @Override
    public void mapFromEntityToDataSetWithValues(CBImageDocumentation entity, EntryDataSet dataSet)
    {
        // Both public write methods share mapFromEntityToDataSet and differ only in the flag:
        // false here, true in the ids variant.
        mapFromEntityToDataSet(entity, dataSet, false);
    }

    @Override
    public void mapFromEntityToDataSetWithIds(CBImageDocumentation entity, EntryDataSet dataSet)
    {
        mapFromEntityToDataSet(entity, dataSet, true);
    }

    @Override
    public void mapFromEntityToExportRowWithValues(CBImageDocumentation entity,
            ExportRow exportRow)
    {
        // Plain fields come first, then the code-table objects, which are passed as objects and
        // formatted by addValueToExportRow.
        addValueToExportRow(exportRow, CBImageDocumentationManager.FILE_NAME, entity.getFileName());
        addValueToExportRow(exportRow, CBImageDocumentationManager.AUTHOR, entity.getAuthor());
        addValueToExportRow(exportRow, CBImageDocumentationManager.IMAGE_CONTENT, entity
                .getImageContent());
        addValueToExportRow(exportRow, CBImageDocumentationManager.DATE, entity.getDate());
        addValueToExportRow(exportRow, CBImageDocumentationManager.PATH, entity.getPath());
        addValueToExportRow(exportRow, CBImageDocumentationManager.IMAGE_TYPE, entity
                .getImageType());
        addValueToExportRow(exportRow, CBImageDocumentationManager.SPECIFICATION, entity
                .getSpecification());

        // Additional values for tables with n:m relations
        // TODO: Fill correct data!
        if (entity.getFindings() != null && entity.getFindings().size() > 0)
        {
            // addValueToExportRow is called once per finding with the same column key, so how
            // several links combine in one row is up to that helper.
            for (CBFinding finding : entity.getFindings())
            {
                addValueToExportRow(exportRow,
                        CBCrossLinkedFindingImageDocumentationManager.FINDING_ID, finding
                                .getId());
            }
        }
        // As with findings, a null or empty list writes nothing for this relation.
        if (entity.getOrganics() != null && entity.getOrganics().size() > 0)
        {
            for (CBOrganic organic : entity.getOrganics())
            {
                addValueToExportRow(exportRow,
                		CBCrossLinkedOrganicImageDocumentationManager.ORGANIC_ID, organic
                                .getLayerNameFabric());
            }
        }
        if (entity.getFindRecoveries() != null && entity.getFindRecoveries().size() > 0)
        {
            for (CBFindRecovery findRecovery : entity.getFindRecoveries())
            {
                addValueToExportRow(exportRow,
                		CBCrossLinkedFindRecoveryImageDocumentationManager.FIND_RECOVERY_ID,
                        findRecovery
                        .getStatusDescription());
            }
        }
    }

    private void mapStandardValuesFromEntityToDataSet(CBImageDocumentation entity,
            EntryDataSet dataSet)
    {
        // Only the plain fields are written here; this step ignores the id flag, so these columns
        // come out the same in both write modes.
        DataRow dataRow = dataSet.getDataRowForTable("image_documentation");
        dataRow.put(CBImageDocumentationManager.FILE_NAME, entity.getFileName());
        dataRow.put(CBImageDocumentationManager.AUTHOR, entity.getAuthor());
        dataRow.put(CBImageDocumentationManager.IMAGE_CONTENT, entity.getImageContent());
        fillDataRow(dataRow, CBImageDocumentationManager.DATE, entity.getDate());
        fillDataRow(dataRow, CBImageDocumentationManager.PATH, entity.getPath());
    }

    private void mapFromEntityToDataSet(CBImageDocumentation entity, EntryDataSet dataSet,
            boolean id)
    {
        // Plain columns are written first; both steps look up the same "image_documentation" row,
        // so together they fill one row.
        mapStandardValuesFromEntityToDataSet(entity, dataSet);
        DataRow dataRow = dataSet.getDataRowForTable("image_documentation");

        // The id flag reaches only these two code-table columns, so this is where the
        // values-versus-ids choice takes effect.
        fillDataRow(dataRow, CBImageDocumentationManager.IMAGE_TYPE, entity.getImageType(), id);
        fillDataRow(dataRow, CBImageDocumentationManager.SPECIFICATION, entity.getSpecification(), id);
    }
}
