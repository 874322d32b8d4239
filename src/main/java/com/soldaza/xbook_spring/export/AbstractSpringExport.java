/*
 * Narrows an export result to the requested columns after the parent class has done its own
 * removal step. It drops both the headline keys and the row cells whose column type is not in the
 * given list.
 */
package com.soldaza.xbook_spring.export;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.ExportResult;
import de.fentalia.vetmed.xbook.api.datatype.ExportRow;
import de.fentalia.vetmed.xbook.implementation.xbook.export.AbstractExport;

import java.util.ArrayList;

public abstract class AbstractSpringExport extends AbstractExport {

    @Override
    protected void removeIdsIfNotInList( ExportResult entries,
                                         ArrayList<ColumnType> exportIds ) {

        super.removeIdsIfNotInList( entries, exportIds );

        // An empty list keeps every column, so no filtering happens in that case.
        if ( !exportIds.isEmpty() ) {
            entries.getHeadlines().keySet().removeIf( headline -> !exportIds.contains( headline ) );

            for ( ExportRow value : entries.getEntries().values() ) {
                value.keySet().removeIf( columnType -> !exportIds.contains( columnType ) );
            }
        }
    }
}
