/*
 * Contract for history managers of entry-level tables: saving an EntryDataSet under one instant,
 * saving it together with a list of keys, and fetching one entry's rows stored at a given
 * timestamp text.
 */
package de.fentalia.vetmed.xbook.implementation.xbook.database.manager.history;

import de.fentalia.vetmed.xbook.api.datatype.DataTableOld;
import de.fentalia.vetmed.xbook.api.datatype.EntryDataSet;
import de.fentalia.vetmed.xbook.api.datatype.EntryKey;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;

public interface HistoryManagerForEntry extends HistoryManager {

	public void save(EntryDataSet data, Instant now) throws StatementNotExecutedException;
	public void save(EntryDataSet data, ArrayList<Key> list, Instant now) throws StatementNotExecutedException;
	public DataTableOld getNextUncommittedEntry(EntryKey key, String timeStamp) throws StatementNotExecutedException, IOException;

}
