/*
 * Base for entry managers: it passes its constructor arguments to AbstractBaseEntryManager, makes
 * subclasses name their sort columns, and provides getOrderQuery. getOrderQuery turns the current
 * row's identifier values into a lexicographic comparison and a matching ORDER BY. The text starts
 * with " AND", so it is meant to follow an existing WHERE condition.
 */
package com.soldaza.carebook.database.managers.excabook;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.datatype.DataRow;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractBaseEntryManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.AbstractSynchronisationManager;
import de.fentalia.vetmed.xbook.implementation.xbook.database.manager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class CBExcaBookAbstractBaseEntryManager extends AbstractBaseEntryManager
{
	
	private static final Logger logger = LogManager.getLogger(CBExcaBookAbstractBaseEntryManager.class);

	/**
	 * An {@link ArrayList} of values to sort by
	 */
	abstract protected ArrayList<ColumnType> getSortColumns();

	/**
	 * Builds the condition and ORDER BY part of a query that selects the entries following (asc) or
	 * preceding (desc) the given row in the order of the identifier columns.
	 */
	static String getOrderQuery(List<ColumnType> identifiers, DataRow data, boolean asc)
	{

		// Each non-null value opens "(col>v" (or "<" for desc). Except on the last identifier, it
		// also opens "(col=v" for the tie case. counter tracks the position and counter2 the
		// number of values used.
		StringBuilder returnString = new StringBuilder();
		int counter = 0;
		int counter2 = 0;
		for (ColumnType identifier : identifiers)
		{
			String s = data.get(identifier);
			if (s != null)
			{
				// Doubling single quotes keeps the value inside its SQL string literal.
				String escaped = s.replace("'", "''");
				returnString.append(" AND (" + identifier + (asc ? ">" : "<") + "'" + escaped + "' ");
				if (counter != identifiers.size() - 1)
				{
					returnString.append(" OR (" + identifier + "='" + escaped + "'");
				}
				counter2++;
			}
			counter++;
		}
		// Closes the nested groups, so counter2 values yield 2*counter2-1 parentheses. For [A,B]
		// with values 1 and 2 and asc, the result reads "A>'1' OR (A='1' AND (B>'2'))" followed by
		// "ORDER BY A ASC, B ASC".
		for (int i = 0; i < counter2; i++)
		{
			returnString.append(")");
			if (i != counter2 - 1)
			{
				returnString.append(")");
			}
		}
		returnString.append(" ORDER BY ");
		StringBuilder orderBy = new StringBuilder();

		for (ColumnType equalColumn : identifiers)
		{
			// Orders by every identifier, including those whose value was null, in the direction
			// used for the comparison.
			orderBy.append(", " + equalColumn + (asc ? " ASC " : " DESC "));

		}
		// replaceFirst drops the ", " written before the first column.
		returnString.append(orderBy.toString().replaceFirst(", ", ""));
		return returnString.toString();
	}

	public CBExcaBookAbstractBaseEntryManager(String tableName, String localisedTableName, int dbNumber,
			Connection connection, String databaseName, UserManager user,
			AbstractSynchronisationManager... manager)
	{
		super(tableName, localisedTableName, dbNumber, connection, databaseName, user, manager);

	}

}
