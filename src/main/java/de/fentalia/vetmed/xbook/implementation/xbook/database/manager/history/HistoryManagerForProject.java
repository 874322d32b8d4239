/*
 * Contract for history managers of project-level tables: saving a DataSetOld under one instant and
 * fetching a project's rows stored at a given timestamp text.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.DataSetOld;
import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.io.IOException;
import java.time.Instant;

public interface HistoryManagerForProject extends HistoryManager {

	public void save(DataSetOld data, Instant now) throws StatementNotExecutedException;
	public DataTableOld getNextUncommittedEntry(Key projectKey, String timeStamp) throws StatementNotExecutedException, IOException;

}
