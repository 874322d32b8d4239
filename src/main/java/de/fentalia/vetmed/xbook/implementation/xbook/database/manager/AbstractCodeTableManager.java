package de.fentalia.vetmed.xbook.implementation.xbook.database.manager;

import de.fentalia.vetmed.xbook.api.database.manager.IStandardColumnTypes;
import de.fentalia.vetmed.xbook.api.database.xResultSet;
import de.fentalia.vetmed.xbook.api.datatype.CodeTableHashMap;
import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataColumn;
import de.fentalia.vetmed.xbook.api.datatype.HierarchicData;
import de.fentalia.vetmed.xbook.api.datatype.Key;
import de.fentalia.vetmed.xbook.api.datatype.UniqueArrayList;
import de.fentalia.vetmed.xbook.api.exception.EntriesException;
import de.fentalia.vetmed.xbook.api.exception.StatementNotExecutedException;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The <code>AbstractCodeTableManager</code> provides functionality for all classes that want
 * to have access to all (code) tables. Like the ProjectManager, common queries are generated
 * and all classes that are derived from this class may use them.
 */
public abstract class AbstractCodeTableManager extends TableManager {

	private static final Logger logger = LoggerFactory.getLogger(AbstractCodeTableManager.class);
	/**
	 * These are the column names shared by all code tables. Queries rely on every code table
	 * having them.
	 */
	public final static String VALUE = "Value";
	public final static String ID = "ID";
	public final static String SORT = "sort";
	public final static String LANGUAGE = "Language";
	public final static String PARENTID = "ParentID";

	/**
	 * Injected LanguageManager for the connected tables output
	 */
	protected LanguageManager language;


	public AbstractCodeTableManager(LanguageManager language, Connection connection, String databaseName) {
		super(connection, databaseName);
		this.language = language;
	}

	public HashMap<String, ArrayList<DataColumn>>
	getMultiComboBoxData(String tableName, ColumnType.SortedBy sortedBy, boolean isLanguage) throws StatementNotExecutedException {
		HashMap<String, ArrayList<DataColumn>> data = new HashMap<>();

		String filterByLanguage = "";
		if (isLanguage)
			filterByLanguage = LanguageManager.getLanguageQuery(tableName) + " AND ";

		// Rows are grouped by ParentID. A null ParentID becomes a null key. Any sortedBy other
		// than ALPHABETICAL or ID adds no ORDER BY, and the order of each list follows the row
		// order.
		String query = "SELECT ID,Value, ParentID FROM " + tableName + " WHERE  " + filterByLanguage + tableName +
				"." + IStandardColumnTypes.DELETED + " = '" + "N" + "' " + (sortedBy == ColumnType.SortedBy.ALPHABETICAL ? " order by Value" : sortedBy == ColumnType.SortedBy.ID ? " order by ID" : "");

		try (xResultSet rs = executeSelect(query)) {

			while (rs.next()) {
				ArrayList<DataColumn> columns = data.computeIfAbsent(rs.getString("ParentID"), k -> new ArrayList<>());
				columns.add(new DataColumn(rs.getString("Value"), rs.getString("ID")));
			}
			return data;
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query, e);
		}
	}

	public ArrayList<DataColumn> getMultiComboBoxData(String tableName, String id, ColumnType.SortedBy sortedBy, boolean isLanguage)
			throws StatementNotExecutedException {
		ArrayList<DataColumn> data = new ArrayList<>();

		String filterByLanguage = "";
		if (isLanguage)
			filterByLanguage = LanguageManager.getLanguageQuery(tableName) + " AND ";

		// This returns only the direct children of id, never deeper descendants.
		String query = "SELECT ID,Value FROM " + tableName + " WHERE  " + filterByLanguage + PARENTID + "='" + escapeSql(id) + "' AND " + tableName + "." + IStandardColumnTypes.DELETED + "='" + "N" + "' " + (sortedBy == ColumnType.SortedBy.ALPHABETICAL ? " order by Value" : sortedBy == ColumnType.SortedBy.ID ? " order by ID" : "");
		try (xResultSet rs = executeSelect(query)) {

			while (rs.next()) {
				data.add(new DataColumn(rs.getString("Value"), rs.getString("ID")));
			}
			return data;
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query, e);
		}
	}

	/**
	 * this method fetches the parent id of a value ID in a MultiCombo box and returns the id itself and all active parents
	 *
	 * @param tableName the table to search
	 * @param id        the id to start from
	 * @return list with the id and all parents above
	 * @throws StatementNotExecutedException is case of an SQL exception
	 */
	public ArrayList<String> getMultiboxComboParents(String tableName, String id) throws StatementNotExecutedException {

		ArrayList<String> data = new ArrayList<>();
		String currentID = id;
		String query = "";

		try {
			// "-1" means no selection and gives an empty list. An empty id is not caught here,
			// unlike in getMultiboxComboParentDataById; it queries ID='' and throws.
			if (id.equals("-1"))
				return data;
			else {
				// The ParentID chain must end at "0", which marks the top level. "0" itself is not
				// added to the result. A chain that loops back on itself never reaches "0", and a
				// null ParentID fails on equals.
				while (!currentID.equals("0")) {
					// The id is added before its row is checked, but a missing or deleted row
					// throws below, so a partly built list is never returned.
					data.add(currentID + "");
					query = "SELECT ParentID FROM " + tableName + " WHERE "
							+ ID + "='" + escapeSql(currentID) + "' AND " + IStandardColumnTypes.DELETED + "='" + "N" + "'";

					try (xResultSet rs = executeSelect(query)) {
						if (rs.next())
							currentID = rs.getString("ParentID");
						else
							throw new StatementNotExecutedException("No entry found for id " + currentID + "\n" + query);
					}
				}
			}
			return data;
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query, e);
		}

	}

	/**
	 * this method fetches the values of an id and all its parents in a MultiCombo box
	 *
	 * @param tableName the table to search
	 * @param id        the id to start from
	 * @return list with the values of the id and all parents above
	 * @throws StatementNotExecutedException is case of an SQL exception
	 */
	public ArrayList<String> getMultiboxComboParentDataById(String tableName, String id) throws StatementNotExecutedException {
		ArrayList<String> data = new ArrayList<>();
		String currentId = id;
		String query = "";

		try {
			// "-1" or an empty id means no selection, so no query runs.
			if ((id.equals("-1")) || (id.isEmpty())) {
				return data;
			} else {
				while (!currentId.equals("0")) {
					query = "SELECT ParentID, Value FROM " + tableName + " WHERE "
							+ ID + "='" + escapeSql(currentId) + "' AND " + IStandardColumnTypes.DELETED + " = '" + "N" + "'";

					try (xResultSet rs = executeSelect(query)) {
						if (rs.next()) {
							// Values are collected from the given id upward. For example, id 12 with
							// parent 5 and grandparent 0 gives [value of 12, value of 5].
							data.add(rs.getString("Value"));
							currentId = rs.getString("ParentID");
						} else
							throw new StatementNotExecutedException("No entry found for id " + currentId + "\n" + query);
					}
				}
			}
			return data;
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query, e);
		}
	}

	/**
	 * generates a map with all ids and their corresponding values for the given column
	 *
	 * @param column the column to use
	 * @return a map with all IDs and their corresponding value
	 * @throws StatementNotExecutedException in case of an SQL exception
	 */
	public CodeTableHashMap getAllEntrys(ColumnType column) throws StatementNotExecutedException {
		String languagePart = "";
		if (column.isLanguage()) {
			languagePart = LanguageManager.getLanguageQuery(column.getConnectedTableName()) + " AND ";
		}
		String sortPart = " ORDER BY ";

		// A sort column takes precedence over getSortedBy(). Otherwise the query sorts by ID for
		// SortedBy.ID and by Value for anything else.
		if (column.isSort())
			sortPart += SORT + " ASC" + ";";
		else
			sortPart += (column.getSortedBy() == ColumnType.SortedBy.ID ? ID : VALUE);

		String query = "SELECT " + ID + "," + VALUE + " FROM " + databaseName + "." + column.getConnectedTableName() +
				" WHERE " + languagePart + IStandardColumnTypes.DELETED + "='" + "N" + "'" + sortPart + ";";

		CodeTableHashMap list = new CodeTableHashMap();
		try (xResultSet rs = executeSelect(query)) {
			while (rs.next()) {
				// Each row is stored keyed by ID with its Value.
				list.put(rs.getString(ID), rs.getString(VALUE));
			}
			return list;
		} catch (SQLException throwables) {
			throw new StatementNotExecutedException(column + ": " + query, throwables);
		}
	}

	/**
	 * generates a map with all values and they corresponding ids for the given column
	 *
	 * @param column the column to use
	 * @return a map with all values and their corresponding ID
	 * @throws StatementNotExecutedException in case of an SQL exception
	 */
	public CodeTableHashMap getAllEntrysForValue(ColumnType column) throws StatementNotExecutedException {
		String languagePart = "";
		if (column.isLanguage()) {
			languagePart = LanguageManager.getLanguageQuery(column.getConnectedTableName()) + " AND ";
		}
		String sortPart = " ORDER BY ";

		if (column.isSort())
			sortPart += SORT + " ASC" + ";";
		else
			sortPart += (column.getSortedBy() == ColumnType.SortedBy.ID ? ID : VALUE);

		String query = "SELECT " + ID + "," + VALUE + " FROM " + databaseName + "." + column.getConnectedTableName() +
				" WHERE " + languagePart + IStandardColumnTypes.DELETED + "='" + "N" + "'" + sortPart + ";";

		CodeTableHashMap list = new CodeTableHashMap();
		try (xResultSet rs = executeSelect(query)) {
			while (rs.next()) {
				// This is the reverse of getAllEntrys: each row is stored keyed by Value with its
				// ID.
				list.put(rs.getString(VALUE), rs.getString(ID));
			}
			return list;
		} catch (SQLException throwables) {
			throw new StatementNotExecutedException(column + ": " + query, throwables);
		}
	}

	/**
	 * returns all MultiCombo Data for the given column as map, with the parent ID as key and the data as the value as a ArrayList with {@link DataColumn} objects
	 *
	 * @param type the column to fetch
	 * @return a map containing all data of the column
	 * @throws StatementNotExecutedException is case of an SQL exception
	 */
	public HashMap<String, ArrayList<DataColumn>> getHashedMultiComboBoxData(ColumnType type)
			throws StatementNotExecutedException {
		return getHashedMultiComboBoxData(type.getConnectedTableName());
	}

	/**
	 * returns all MultiCombo Data for the given column as map, with the parent ID as key and the data as the value as a ArrayList with {@link DataColumn} objects
	 *
	 * @param tableName the table to fetch
	 * @return a map containing all data of the column
	 * @throws StatementNotExecutedException is case of an SQL exception
	 */
	public HashMap<String, ArrayList<DataColumn>> getHashedMultiComboBoxData(String tableName)
			throws StatementNotExecutedException {

		HashMap<String, ArrayList<DataColumn>> data = new HashMap<>();
		String query = "SELECT ID,Value,ParentID FROM " + tableName
				+ " WHERE ( " + LanguageManager.getLanguageQuery(tableName) + " ) AND "
				+ DELETED + "='" + "N" + "'";

		try (xResultSet rs = executeSelect(query);) {
			while (rs.next()) {
				{

					String parentID = rs.getString("ParentID");
					String id = rs.getString("ID");
					String value = rs.getString("Value");
					ArrayList<DataColumn> list = data.computeIfAbsent(parentID, k -> new ArrayList<>());
					list.add(new DataColumn(value, id));
				}
			}

			return data;
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query, e);
		}
	}

	/**
	 * Retrieves all information of a column for a managed table
	 *
	 * @param columnName the column to search
	 * @param project    the project to search in
	 * @return all distinct non-empty values of the column
	 */
	public UniqueArrayList<String> getInformation(ColumnType columnName, Key project) throws StatementNotExecutedException {
		return getInformation(columnName.getColumnName(), project);
	}

	/**
	 * Retrieves all information of a column for a managed table
	 *
	 * @param columnName the column to search
	 * @param project    the project to search in
	 * @return all distinct non-empty values of the column
	 */
	public UniqueArrayList<String> getInformation(String columnName, Key project) throws StatementNotExecutedException {
		UniqueArrayList<String> list = new UniqueArrayList<>();
		String tableName = ColumnHelper.getTableName(columnName);
		// If ColumnHelper finds no table prefix in the column name, the column is read from
		// inputunit.
		if (tableName.equals("")) {
			tableName = "inputunit";
		}
		// The utf8_bin collation makes DISTINCT case- and accent-sensitive, so "Bone" and "bone"
		// are both returned. The SQL != '' also drops NULLs, because NULL != '' is not true.
		String query = "SELECT DISTINCT(CAST(" + columnName + " AS CHAR CHARACTER SET utf8) COLLATE utf8_bin) AS '" + columnName + "' FROM "
				+ tableName + " WHERE " + AbstractBaseEntryManager.PROJECT_ID + "="
				+ project.getID() + " AND " + AbstractBaseEntryManager.PROJECT_DATABASE_ID + "=" + project.getDBID() +
				" AND " + columnName + " != '' AND " + IStandardColumnTypes.DELETED + "='" + "N" + "'";

		try (xResultSet rs = executeSelect(query)) {
			while (rs.next()) {
				// This is a second guard against null or empty values, applied after the SQL
				// filter.
				if (rs.getString(columnName) != null && !rs.getString(columnName).equals("")) {
					list.add(rs.getString(columnName));
				}
			}
			return list;
		} catch (SQLException throwables) {
			throw new StatementNotExecutedException(query, throwables);
		}
	}

	/**
	 * get value for a output column and a id
	 *
	 * @param column the column to use
	 * @param id     the id to search for
	 * @return the value as String
	 * @throws StatementNotExecutedException in case of an sql exception
	 * @throws EntriesException              if no entry exists for the id
	 */
	public String getValueForID(ColumnType column, String id) throws StatementNotExecutedException, EntriesException {

		StringBuilder query = new StringBuilder();
		query.append("SELECT ").append(VALUE).append(" FROM ").append(column.getConnectedTableName()).append(" WHERE ").append(ID).append("=").append("'").append(escapeSql(id)).append("'").append(" AND ").append(DELETED).append("='").append("N").append("'");
		if (column.isLanguage()) {
			query.append(" AND ").append(LanguageManager.getLanguageQuery(column.getConnectedTableName()));
		}
		try (xResultSet rs = executeSelect(query.toString())) {
			// Only the first matching row is used. If no row matches, control falls through to the
			// EntriesException below.
			if (rs.next())
				return rs.getString("Value");
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query.toString(), e);
		}
		throw new EntriesException("Entry not found for " + id);
	}

	/**
	 * get ids for a output column and a value
	 *
	 * @param column the column to use
	 * @param value  the value to search for
	 * @return all ids with this value
	 * @throws StatementNotExecutedException in case of an sql exception
	 */
	public List<String> getIDForValue(ColumnType column, String value) throws StatementNotExecutedException {

		StringBuilder query = new StringBuilder();
		query.append("SELECT ").append(ID).append(" FROM ").append(column.getConnectedTableName()).append(" WHERE ").append(VALUE).append("=").append("'").append(escapeSql(value)).append("'").append(" AND ").append(DELETED).append("='").append("N").append("'");
		if (column.isLanguage()) {
			query.append(" AND ").append(LanguageManager.getLanguageQuery(column.getConnectedTableName()));
		}
		try (xResultSet rs = executeSelect(query.toString())) {
			ArrayList<String> ids = new ArrayList<>();
			// Several active rows can share one value, so every matching ID is returned.
			while (rs.next())
				ids.add(rs.getString("ID"));
			return ids;
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query.toString(), e);
		}
	}

	/**
	 * Returns the content of the given table as list of rows
	 *
	 * @param tablename The tabelname to check
	 * @return a list of rows, each a list of the column values
	 */
	public ArrayList<ArrayList<String>> getTableContents(String tablename) {
		String query = "SELECT * FROM " + databaseName + "." + tablename;
		ArrayList<ArrayList<String>> returnList = new ArrayList<>();
		try (xResultSet rs = executeSelect(query)) {
			ResultSetMetaData meta = rs.getMetaData();

			while (rs.next()) {
				ArrayList<String> row = new ArrayList<>();
				// JDBC columns are numbered from 1. Each row holds every column in table order as
				// a string.
				for (int i = 1; i <= meta.getColumnCount(); i++) {
					row.add(rs.getString(i));
				}
				returnList.add(row);
			}

		} catch (SQLException e) {
			// Errors are only logged, so the caller gets the rows read so far, possibly none.
			logger.error("Exception", e);
		}
		return returnList;
	}

	/**
	 * gets a part of the hashed multi combo box data for the given column
	 *
	 * @param multiTable the column to fetch
	 * @return map with the data
	 */
	public HashMap<String, HierarchicData> getHierarchicData(ColumnType multiTable) {

		String hierarchic = "SELECT ID, Value, ParentID FROM " + multiTable.getConnectedTableName() + " WHERE " + DELETED + "='" + "N" + "' ";
		{
			if (multiTable.isLanguage())
				hierarchic += "AND " + LanguageManager.getLanguageQuery(multiTable.getConnectedTableName());
		}

		HashMap<String, HierarchicData> hd = new HashMap<>();
		try (xResultSet rsMulti = executeSelect(hierarchic)) {
			// Entries are keyed by ID. Each holds the value and the parent id, so a chain can be
			// walked upward in memory.
			while (rsMulti.next())
				hd.put(
						rsMulti.getString(ID),
						new HierarchicData(rsMulti.getString(VALUE), rsMulti.getString(PARENTID))
				);
		} catch (SQLException throwables) {
			// As in getTableContents, a failure leaves a partial or empty map instead of throwing.
			logger.error("Exception", throwables);
		}
		return hd;
	}

	/**
	 * checks the table connected with the column in the headdata for deleted values that are currently in use in
	 * the actual XBook - Project.
	 * The function fetches the table of the column and checks for the two values with the given head data.
	 * If a value with deleted get found, the Value - Entry of the referenced table gets fetched and stored in
	 * a ArrayList, which will be associated with the Value in the returning HashMap.
	 *
	 * @param projectKey the head data to search for
	 * @param columnType the column to check
	 * @return a map with all deleted values mapped to the entrys where the values exists
	 * @throws StatementNotExecutedException in case of an SQL exception
	 */
	public HashMap<String, ArrayList<Key>> getEntriesUsingDeletedValues(Key projectKey, ColumnType columnType)
			throws StatementNotExecutedException {
		HashMap<String, ArrayList<Key>> wrongValues = new HashMap<>();

		String tableName = ColumnHelper.getTableName(columnType.getColumnName());
		String connectedTableName = columnType.getConnectedTableName();
		// This collects the entries of the project that are active themselves but reference a code
		// row marked deleted ('Y'). The code table's ID is joined to the entry column.
		String query = "SELECT " + tableName + "." + ID + ", " + tableName + "." + DATABASE_ID + "," + VALUE +
				" FROM " + tableName + " JOIN " + connectedTableName +
				" ON " + connectedTableName + "." + ID + "=" + columnType +
				" WHERE " + connectedTableName + "." + DELETED + "='" + "Y" + "' AND " + PROJECT_ID + "=" + projectKey.getID() +
				" AND " + PROJECT_DATABASE_ID + "=" + projectKey.getDBID() + " AND " +
				tableName + "." + DELETED + "='" + "N" + "';";

		try (xResultSet rs = executeSelect(query)) {
			while (rs.next()) {
				Key key = new Key(rs.getInt("ID"), rs.getInt(DATABASE_ID));
				String value = rs.getString(VALUE);
				// Entries are grouped by the Value of the deleted code row, so each deleted value
				// maps to every entry that still uses it.
				ArrayList<Key> keys = wrongValues.get(value);
				if (keys == null) {
					keys = new UniqueArrayList<>();
					wrongValues.put(value, keys);
				}
				keys.add(key);
			}
		} catch (SQLException throwables) {
			throw new StatementNotExecutedException(query, throwables);
		}

		return wrongValues;
	}

	public ArrayList<String> getListOfDeletedValues(Key projectKey, Key entryKey, ColumnType columnType)
			throws StatementNotExecutedException {
		ArrayList<String> wrongValues = new ArrayList<>();

		String tableName = ColumnHelper.getTableName(columnType.getColumnName());
		String connectedTableName = columnType.getConnectedTableName();
		// This applies the same check to a single entry. DISTINCT lists each deleted value once,
		// even if the entry references it several times.
		String query = "SELECT DISTINCT " + VALUE +
				" FROM " + tableName + " JOIN " + connectedTableName +
				" ON " + connectedTableName + "." + ID + "=" + columnType +
				" WHERE " + connectedTableName + "." + DELETED + "='" + "Y" + "' AND " + tableName + "." + ID + "=" + entryKey.getID() +
				" AND " + tableName + "." + DATABASE_ID + "=" + entryKey.getDBID() +
				" AND " + PROJECT_ID + "=" + projectKey.getID() +
				" AND " + PROJECT_DATABASE_ID + "=" + projectKey.getDBID() + " AND " +
				tableName + "." + DELETED + "='" + "N" + "';";

		try (xResultSet rs = executeSelect(query)) {
			while (rs.next()) {
				String value = rs.getString(VALUE);
				wrongValues.add(value);
			}
		} catch (SQLException throwables) {
			throw new StatementNotExecutedException(query, throwables);
		}

		return wrongValues;
	}

	public boolean isIDValid(ColumnType columnType, String idToCheck) throws StatementNotExecutedException {

		String connectedTableName = columnType.getConnectedTableName();
		String query = "SELECT 1  FROM " + connectedTableName + " WHERE " + connectedTableName + "." + ID +
				"='" + escapeSql(idToCheck) + "' AND " + DELETED + "='" + "N" + "';";

		try (xResultSet rs = executeSelect(query)) {
			// An id is valid only if an active (DELETED = 'N') row with it exists in the connected
			// table.
			return rs.next();
		} catch (SQLException throwables) {
			throw new StatementNotExecutedException(query, throwables);
		}
	}

	/**
	 * All multiLookups have to be the hierarchical table, the control uses. This Method is for finding the ID of the entered values.
	 *
	 * @param values the values of the hirarchical table
	 * @return the ids of all entries matching the given value path
	 */
	public ArrayList<String> getHierarchicIdsByValues(String tableName, String[] values)
			throws StatementNotExecutedException {
		// This is the same lookup without the language filter.
		return getHierarchicIdsByValues(tableName, values, false);
	}

	/**
	 * All multiLookups have to be the hierarchical table, the control uses. This Method is for finding the ID of the entered values.
	 *
	 * @param values     the values of the hierarchical table
	 * @param isLanguage whether the table is filtered by the current language
	 * @return the ids of all entries matching the given value path
	 */
	public ArrayList<String> getHierarchicIdsByValues(String tableName, String[] values, boolean isLanguage)
			throws StatementNotExecutedException {
		String languageWHere = "";
		// An empty array is rejected here, before values[values.length - 1] would index -1.
		if (values.length == 0) {
			throw new StatementNotExecutedException("NO VALUES GIVEN");
		}
		if (isLanguage)
			languageWHere = " " + LanguageManager.getLanguageQuery(tableName) + " AND";
		StringBuilder leftJoin = new StringBuilder();
		StringBuilder whereJoin = new StringBuilder();
		// This walks from the base's parent up to the root. Each alias ti is joined as the parent
		// of t(i+1), and only active parents are joined. With a single value the loop does not run
		// and only the base table is queried.
		for (int i = values.length - 2; i >= 0; i--) {
			String alias = " t" + i;
			leftJoin.append(" LEFT JOIN ").append(tableName).append(alias)
					.append(" ON (t").append(i + 1).append(".").append(PARENTID).append(" =")
					.append(alias).append(".").append(ID).append(" AND")
					.append(alias).append(".").append(DELETED).append(" = '")
					.append("N").append("'").append(")");
			whereJoin.append(" AND").append(alias).append(".")
					.append(VALUE).append(" = '").append(escapeSql(values[i])).append("'");
		}
		String alias = " t" + (values.length - 1);

		// the last value belongs to the base table, the preceding values to its ancestors
		String query = "SELECT" + alias + "." + ID + " FROM " + tableName + alias + leftJoin + " WHERE" +
				languageWHere + alias + "." + VALUE + " = '" + escapeSql(values[values.length - 1]) + "' AND" +
				alias + "." + IStandardColumnTypes.DELETED + "='" + "N" + "'" + whereJoin + ";";

		ArrayList<String> result = new ArrayList<>();

		try (xResultSet rs = executeSelect(query)) {
			while (rs.next()) {
				result.add(rs.getString("ID"));
			}
		} catch (SQLException e) {
			throw new StatementNotExecutedException(query, e);
		}
		return result;
	}

	/**
	 * Escapes a value for use inside a quoted SQL string literal.
	 */
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled as well as quotes because MySQL's default mode treats a
		// backslash inside a string literal as an escape. For example, O'Brien\x becomes
		// O''Brien\\x. A null input stays null, and concatenating null into a query yields the
		// literal text null, so the query compares against the string 'null'.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

}
