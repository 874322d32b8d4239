/*
 * Wraps a JDBC result set so that values can be read by ColumnType as well as by label or index.
 * Every standard ResultSet method is passed straight to the wrapped result set, which alone holds
 * the cursor, the current row, pending updates, warnings and the closed state. The only logic of
 * its own is the ColumnType lookup. It tries the full column name first and, only when the driver
 * rejects it, retries with the name that ColumnHelper.removeDatabaseName returns. As with any JDBC
 * result set, callers move the cursor with next() or a positioning method before reading, and
 * close the wrapper when done.
 */
package de.fentalia.vetmed.xbook.api.database;

import de.fentalia.vetmed.xbook.api.datatype.ColumnType;
import de.fentalia.vetmed.xbook.api.helper.ColumnHelper;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * A result set that passes every call on to the wrapped JDBC result set and additionally reads
 * values by column type. A column type named "table.Column" is looked up by that qualified name
 * first and, if the driver does not know it, by the plain column name.
 */
public class xResultSet implements ResultSet {

    /**
     * Holds all the state this class works with; nothing else is stored in the wrapper. Reads,
     * cursor moves and updates made through the wrapper therefore show up on the wrapped result
     * set, and the reverse also holds, because both are the same object underneath.
     */
    private final ResultSet resultSet;

    /**
     * The given result set is stored as is, without a null check. A null argument therefore only
     * surfaces as a NullPointerException on the first delegated call, not here.
     */
    public xResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }

    /**
     * Returns the index of the given column in the current result.
     *
     * @throws SQLException if neither the qualified nor the plain column name is in the result
     */
    public int findColumn(ColumnType column) throws SQLException {
        // The name is handed to the driver exactly as the ColumnType holds it. For most columns
        // that is the qualified "table.Column" form the ColumnType constructors build.
        String name = column.getColumnName();
        try {
            // First attempt: ask the driver for the full name. A driver that matches labels such
            // as "animal.Species" answers here and no second lookup is made. The returned index is
            // 1-based, as JDBC defines it.
            return resultSet.findColumn(name);
        } catch (SQLException e) {
            // The first lookup failed, so the prefix is stripped. For "animal.Species" the retry
            // uses "Species", which matches a result whose select list names the column without
            // its table.
            String plainName = ColumnHelper.removeDatabaseName(name);
            // If stripping changed nothing, the name had no prefix and a retry would only repeat
            // the failing lookup. Rethrowing the original exception keeps the driver's message
            // about the name the caller actually gave.
            if (plainName.equals(name)) {
                throw e;
            }
            // Second and last attempt. If this lookup also fails, its SQLException propagates and
            // the first exception is dropped. A column missing under both names therefore reports
            // the plain name.
            return resultSet.findColumn(plainName);
        }
    }

    /**
     * Resolves the index on every call, so a qualified name that needs the fallback costs two
     * driver lookups per read. Callers reading many rows of the same column may prefer
     * findColumn(ColumnType) once and then getString(int). SQL NULL comes back as null.
     */
    public String getString(ColumnType column) throws SQLException {
        return resultSet.getString(findColumn(column));
    }

    /**
     * Follows the JDBC getInt contract after the ColumnType lookup: a SQL NULL is returned as 0.
     * To tell NULL apart from a stored 0, call wasNull() right after this. That works because this
     * read goes through the same wrapped result set.
     */
    public int getInt(ColumnType column) throws SQLException {
        return resultSet.getInt(findColumn(column));
    }

    /**
     * Positive rows count from the first row (1 is the first) and negative rows count from the end
     * (-1 is the last). The return value says whether the cursor landed on a row. A forward-only
     * result set makes the wrapped driver throw here, as JDBC defines.
     */
    @Override
    public boolean absolute(int rows) throws SQLException {
        return resultSet.absolute(rows);
    }

    /**
     * Together with beforeFirst, first, last, previous and relative, this needs a scrollable
     * result set. The wrapper adds no check, so the type chosen when the statement was created
     * decides whether these calls work.
     */
    @Override
    public void afterLast() throws SQLException {
        resultSet.afterLast();
    }

    @Override
    public void beforeFirst() throws SQLException {
        resultSet.beforeFirst();
    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        resultSet.cancelRowUpdates();
    }

    /**
     * Clears the warnings of the wrapped result set. After this, getWarnings returns null until
     * the driver records a new warning.
     */
    @Override
    public void clearWarnings() throws SQLException {
        resultSet.clearWarnings();
    }

    /**
     * Closes the wrapped result set itself. Any later read through either object fails the way the
     * driver handles closed result sets.
     */
    @Override
    public void close() throws SQLException {
        resultSet.close();
    }

    /**
     * Row changing calls such as deleteRow, insertRow, updateRow and the update methods need a
     * result set opened as updatable. The concurrency the driver reports through getConcurrency
     * tells which one this is.
     */
    @Override
    public void deleteRow() throws SQLException {
        resultSet.deleteRow();
    }

    /**
     * Plain label lookup with no prefix fallback, unlike the ColumnType overload above. A
     * "table.Column" string passed here either matches as given or fails at once.
     */
    @Override
    public int findColumn(String columnLabel) throws SQLException {
        return resultSet.findColumn(columnLabel);
    }

    @Override
    public boolean first() throws SQLException {
        return resultSet.first();
    }

    @Override
    public Array getArray(String columnLabel) throws SQLException {
        return resultSet.getArray(columnLabel);
    }

    @Override
    public Array getArray(int columnIndex) throws SQLException {
        return resultSet.getArray(columnIndex);
    }

    @Override
    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        return resultSet.getAsciiStream(columnLabel);
    }

    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        return resultSet.getAsciiStream(columnIndex);
    }

    /**
     * Deprecated JDBC overload kept to satisfy the interface. The scale argument is passed on
     * unchanged, and rounding is left to the driver.
     */
    @Override
    @Deprecated
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        return resultSet.getBigDecimal(columnLabel, scale);
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        return resultSet.getBigDecimal(columnLabel);
    }

    @Override
    @Deprecated
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        return resultSet.getBigDecimal(columnIndex, scale);
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        return resultSet.getBigDecimal(columnIndex);
    }

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        return resultSet.getBinaryStream(columnLabel);
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        return resultSet.getBinaryStream(columnIndex);
    }

    @Override
    public Blob getBlob(String columnLabel) throws SQLException {
        return resultSet.getBlob(columnLabel);
    }

    @Override
    public Blob getBlob(int columnIndex) throws SQLException {
        return resultSet.getBlob(columnIndex);
    }

    /**
     * Every getter by label or index from here on goes directly to the wrapped result set. None of
     * them uses the ColumnType name handling, so qualified names work only if the driver itself
     * accepts them.
     */
    @Override
    public boolean getBoolean(String columnLabel) throws SQLException {
        return resultSet.getBoolean(columnLabel);
    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        return resultSet.getBoolean(columnIndex);
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException {
        return resultSet.getByte(columnLabel);
    }

    @Override
    public byte getByte(int columnIndex) throws SQLException {
        return resultSet.getByte(columnIndex);
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        return resultSet.getBytes(columnLabel);
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        return resultSet.getBytes(columnIndex);
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException {
        return resultSet.getCharacterStream(columnLabel);
    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        return resultSet.getCharacterStream(columnIndex);
    }

    @Override
    public Clob getClob(String columnLabel) throws SQLException {
        return resultSet.getClob(columnLabel);
    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException {
        return resultSet.getClob(columnIndex);
    }

    /**
     * Reports whether the wrapped result set is read-only or updatable, as fixed when its
     * statement was created.
     */
    @Override
    public int getConcurrency() throws SQLException {
        return resultSet.getConcurrency();
    }

    @Override
    public String getCursorName() throws SQLException {
        return resultSet.getCursorName();
    }

    /**
     * The Calendar variants let the driver interpret a stored date in the calendar's time zone
     * instead of the default one. The Calendar is passed through untouched.
     */
    @Override
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        return resultSet.getDate(columnLabel, cal);
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException {
        return resultSet.getDate(columnLabel);
    }

    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        return resultSet.getDate(columnIndex, cal);
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {
        return resultSet.getDate(columnIndex);
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException {
        return resultSet.getDouble(columnLabel);
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        return resultSet.getDouble(columnIndex);
    }

    @Override
    public int getFetchDirection() throws SQLException {
        return resultSet.getFetchDirection();
    }

    @Override
    public int getFetchSize() throws SQLException {
        return resultSet.getFetchSize();
    }

    @Override
    public float getFloat(String columnLabel) throws SQLException {
        return resultSet.getFloat(columnLabel);
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {
        return resultSet.getFloat(columnIndex);
    }

    @Override
    public int getHoldability() throws SQLException {
        return resultSet.getHoldability();
    }

    @Override
    public int getInt(String columnLabel) throws SQLException {
        return resultSet.getInt(columnLabel);
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        return resultSet.getInt(columnIndex);
    }

    @Override
    public long getLong(String columnLabel) throws SQLException {
        return resultSet.getLong(columnLabel);
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {
        return resultSet.getLong(columnIndex);
    }

    /**
     * The metadata describes the wrapped result. Its column labels are the names that
     * findColumn(String) and the ColumnType lookup try to match.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        return resultSet.getMetaData();
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return resultSet.getNCharacterStream(columnLabel);
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        return resultSet.getNCharacterStream(columnIndex);
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        return resultSet.getNClob(columnLabel);
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        return resultSet.getNClob(columnIndex);
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        return resultSet.getNString(columnLabel);
    }

    @Override
    public String getNString(int columnIndex) throws SQLException {
        return resultSet.getNString(columnIndex);
    }

    /**
     * Typed getObject converts to the requested class as the driver supports it. Conversions the
     * driver does not offer throw a SQLException rather than a ClassCastException.
     */
    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return resultSet.getObject(columnLabel, type);
    }

    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
        return resultSet.getObject(columnLabel, map);
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        return resultSet.getObject(columnLabel);
    }

    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        return resultSet.getObject(columnIndex, type);
    }

    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        return resultSet.getObject(columnIndex, map);
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {
        return resultSet.getObject(columnIndex);
    }

    @Override
    public Ref getRef(String columnLabel) throws SQLException {
        return resultSet.getRef(columnLabel);
    }

    @Override
    public Ref getRef(int columnIndex) throws SQLException {
        return resultSet.getRef(columnIndex);
    }

    /**
     * JDBC returns 0 here when there is no current row, for example before the first next() or
     * after the last row.
     */
    @Override
    public int getRow() throws SQLException {
        return resultSet.getRow();
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        return resultSet.getRowId(columnLabel);
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        return resultSet.getRowId(columnIndex);
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        return resultSet.getSQLXML(columnLabel);
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        return resultSet.getSQLXML(columnIndex);
    }

    @Override
    public short getShort(String columnLabel) throws SQLException {
        return resultSet.getShort(columnLabel);
    }

    @Override
    public short getShort(int columnIndex) throws SQLException {
        return resultSet.getShort(columnIndex);
    }

    /**
     * Returns the statement of the wrapped result set. Getting the result set back through that
     * statement yields the unwrapped object, so the ColumnType methods are not available that way.
     */
    @Override
    public Statement getStatement() throws SQLException {
        return resultSet.getStatement();
    }

    /**
     * Same plain label lookup as the other label getters, with no retry on a prefixed name.
     */
    @Override
    public String getString(String columnLabel) throws SQLException {
        return resultSet.getString(columnLabel);
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        return resultSet.getString(columnIndex);
    }

    @Override
    public Time getTime(String columnLabel, Calendar cal) throws SQLException {
        return resultSet.getTime(columnLabel, cal);
    }

    @Override
    public Time getTime(String columnLabel) throws SQLException {
        return resultSet.getTime(columnLabel);
    }

    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        return resultSet.getTime(columnIndex, cal);
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException {
        return resultSet.getTime(columnIndex);
    }

    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
        return resultSet.getTimestamp(columnLabel, cal);
    }

    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        return resultSet.getTimestamp(columnLabel);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
        return resultSet.getTimestamp(columnIndex, cal);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        return resultSet.getTimestamp(columnIndex);
    }

    @Override
    public int getType() throws SQLException {
        return resultSet.getType();
    }

    @Override
    public URL getURL(String columnLabel) throws SQLException {
        return resultSet.getURL(columnLabel);
    }

    @Override
    public URL getURL(int columnIndex) throws SQLException {
        return resultSet.getURL(columnIndex);
    }

    /**
     * Deprecated JDBC methods stay because the ResultSet interface still declares them. They are
     * passed on unchanged.
     */
    @Override
    @Deprecated
    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        return resultSet.getUnicodeStream(columnLabel);
    }

    @Override
    @Deprecated
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        return resultSet.getUnicodeStream(columnIndex);
    }

    /**
     * Returns the warnings chained on the wrapped result set, or null when there are none.
     * Warnings from getting a row are reset when the next row is read, as JDBC defines.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        return resultSet.getWarnings();
    }

    /**
     * insertRow only works while the cursor is on the insert row that moveToInsertRow opened. Call
     * moveToInsertRow first, then the update methods, then this method, and finally
     * moveToCurrentRow to return.
     */
    @Override
    public void insertRow() throws SQLException {
        resultSet.insertRow();
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        return resultSet.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        return resultSet.isBeforeFirst();
    }

    /**
     * Reflects the state of the wrapped result set, so it also reports true when that result set
     * was closed directly or by its statement.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return resultSet.isClosed();
    }

    @Override
    public boolean isFirst() throws SQLException {
        return resultSet.isFirst();
    }

    @Override
    public boolean isLast() throws SQLException {
        return resultSet.isLast();
    }

    /**
     * The question goes straight to the wrapped result set, and the wrapper never answers for
     * itself. Asking about interfaces only this class adds is therefore decided by the driver, not
     * here.
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return resultSet.isWrapperFor(iface);
    }

    @Override
    public boolean last() throws SQLException {
        return resultSet.last();
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        resultSet.moveToCurrentRow();
    }

    @Override
    public void moveToInsertRow() throws SQLException {
        resultSet.moveToInsertRow();
    }

    /**
     * Moves the cursor shared by all getters, including the ColumnType ones. It returns false once
     * the rows are used up, and reading after that fails in the driver.
     */
    @Override
    public boolean next() throws SQLException {
        return resultSet.next();
    }

    @Override
    public boolean previous() throws SQLException {
        return resultSet.previous();
    }

    @Override
    public void refreshRow() throws SQLException {
        resultSet.refreshRow();
    }

    /**
     * Moves the cursor by the given count from the current row, so 0 keeps the cursor where it is.
     * It returns whether the cursor is then on a row.
     */
    @Override
    public boolean relative(int rows) throws SQLException {
        return resultSet.relative(rows);
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        return resultSet.rowDeleted();
    }

    @Override
    public boolean rowInserted() throws SQLException {
        return resultSet.rowInserted();
    }

    @Override
    public boolean rowUpdated() throws SQLException {
        return resultSet.rowUpdated();
    }

    /**
     * Fetch direction and fetch size are hints to the wrapped driver. A driver may ignore them,
     * and the wrapper keeps no copy of either value.
     */
    @Override
    public void setFetchDirection(int direction) throws SQLException {
        resultSet.setFetchDirection(direction);
    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        resultSet.setFetchSize(rows);
    }

    /**
     * Unwrapping asks the wrapped result set, so the caller gets the driver's own object or an
     * exception from it. This wrapper itself is never returned.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return resultSet.unwrap(iface);
    }

    /**
     * Every update method from here on changes only the current or insert row buffered in the
     * wrapped result set. Nothing reaches the database until updateRow or insertRow is called.
     */
    @Override
    public void updateArray(String columnLabel, Array value) throws SQLException {
        resultSet.updateArray(columnLabel, value);
    }

    @Override
    public void updateArray(int columnIndex, Array value) throws SQLException {
        resultSet.updateArray(columnIndex, value);
    }

    /**
     * The int and long length overloads are separate interface methods and each maps to its own
     * driver overload. The variants without a length read the stream to its end.
     */
    @Override
    public void updateAsciiStream(String columnLabel, InputStream stream, int value) throws SQLException {
        resultSet.updateAsciiStream(columnLabel, stream, value);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream stream, long length) throws SQLException {
        resultSet.updateAsciiStream(columnLabel, stream, length);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream stream) throws SQLException {
        resultSet.updateAsciiStream(columnLabel, stream);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream stream, int value) throws SQLException {
        resultSet.updateAsciiStream(columnIndex, stream, value);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream stream, long length) throws SQLException {
        resultSet.updateAsciiStream(columnIndex, stream, length);
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream stream) throws SQLException {
        resultSet.updateAsciiStream(columnIndex, stream);
    }

    @Override
    public void updateBigDecimal(String columnLabel, BigDecimal value) throws SQLException {
        resultSet.updateBigDecimal(columnLabel, value);
    }

    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal value) throws SQLException {
        resultSet.updateBigDecimal(columnIndex, value);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream stream, int value) throws SQLException {
        resultSet.updateBinaryStream(columnLabel, stream, value);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream stream, long length) throws SQLException {
        resultSet.updateBinaryStream(columnLabel, stream, length);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream stream) throws SQLException {
        resultSet.updateBinaryStream(columnLabel, stream);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream stream, int value) throws SQLException {
        resultSet.updateBinaryStream(columnIndex, stream, value);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream stream, long length) throws SQLException {
        resultSet.updateBinaryStream(columnIndex, stream, length);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream stream) throws SQLException {
        resultSet.updateBinaryStream(columnIndex, stream);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream stream, long length) throws SQLException {
        resultSet.updateBlob(columnLabel, stream, length);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream stream) throws SQLException {
        resultSet.updateBlob(columnLabel, stream);
    }

    @Override
    public void updateBlob(String columnLabel, Blob value) throws SQLException {
        resultSet.updateBlob(columnLabel, value);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream stream, long length) throws SQLException {
        resultSet.updateBlob(columnIndex, stream, length);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream stream) throws SQLException {
        resultSet.updateBlob(columnIndex, stream);
    }

    @Override
    public void updateBlob(int columnIndex, Blob value) throws SQLException {
        resultSet.updateBlob(columnIndex, value);
    }

    @Override
    public void updateBoolean(String columnLabel, boolean value) throws SQLException {
        resultSet.updateBoolean(columnLabel, value);
    }

    @Override
    public void updateBoolean(int columnIndex, boolean value) throws SQLException {
        resultSet.updateBoolean(columnIndex, value);
    }

    @Override
    public void updateByte(String columnLabel, byte value) throws SQLException {
        resultSet.updateByte(columnLabel, value);
    }

    @Override
    public void updateByte(int columnIndex, byte value) throws SQLException {
        resultSet.updateByte(columnIndex, value);
    }

    @Override
    public void updateBytes(String columnLabel, byte[] value) throws SQLException {
        resultSet.updateBytes(columnLabel, value);
    }

    @Override
    public void updateBytes(int columnIndex, byte[] value) throws SQLException {
        resultSet.updateBytes(columnIndex, value);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, int value) throws SQLException {
        resultSet.updateCharacterStream(columnLabel, reader, value);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        resultSet.updateCharacterStream(columnLabel, reader, length);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        resultSet.updateCharacterStream(columnLabel, reader);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader, int value) throws SQLException {
        resultSet.updateCharacterStream(columnIndex, reader, value);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        resultSet.updateCharacterStream(columnIndex, reader, length);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
        resultSet.updateCharacterStream(columnIndex, reader);
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        resultSet.updateClob(columnLabel, reader, length);
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        resultSet.updateClob(columnLabel, reader);
    }

    @Override
    public void updateClob(String columnLabel, Clob value) throws SQLException {
        resultSet.updateClob(columnLabel, value);
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        resultSet.updateClob(columnIndex, reader, length);
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        resultSet.updateClob(columnIndex, reader);
    }

    @Override
    public void updateClob(int columnIndex, Clob value) throws SQLException {
        resultSet.updateClob(columnIndex, value);
    }

    @Override
    public void updateDate(String columnLabel, Date value) throws SQLException {
        resultSet.updateDate(columnLabel, value);
    }

    @Override
    public void updateDate(int columnIndex, Date value) throws SQLException {
        resultSet.updateDate(columnIndex, value);
    }

    @Override
    public void updateDouble(String columnLabel, double value) throws SQLException {
        resultSet.updateDouble(columnLabel, value);
    }

    @Override
    public void updateDouble(int columnIndex, double value) throws SQLException {
        resultSet.updateDouble(columnIndex, value);
    }

    @Override
    public void updateFloat(String columnLabel, float value) throws SQLException {
        resultSet.updateFloat(columnLabel, value);
    }

    @Override
    public void updateFloat(int columnIndex, float value) throws SQLException {
        resultSet.updateFloat(columnIndex, value);
    }

    @Override
    public void updateInt(String columnLabel, int value) throws SQLException {
        resultSet.updateInt(columnLabel, value);
    }

    @Override
    public void updateInt(int columnIndex, int value) throws SQLException {
        resultSet.updateInt(columnIndex, value);
    }

    /**
     * The long argument, named length here, is the value written into the column and not a length.
     */
    @Override
    public void updateLong(String columnLabel, long length) throws SQLException {
        resultSet.updateLong(columnLabel, length);
    }

    @Override
    public void updateLong(int columnIndex, long length) throws SQLException {
        resultSet.updateLong(columnIndex, length);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        resultSet.updateNCharacterStream(columnLabel, reader, length);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        resultSet.updateNCharacterStream(columnLabel, reader);
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        resultSet.updateNCharacterStream(columnIndex, reader, length);
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
        resultSet.updateNCharacterStream(columnIndex, reader);
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        resultSet.updateNClob(columnLabel, reader, length);
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        resultSet.updateNClob(columnLabel, reader);
    }

    @Override
    public void updateNClob(String columnLabel, NClob value) throws SQLException {
        resultSet.updateNClob(columnLabel, value);
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        resultSet.updateNClob(columnIndex, reader, length);
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        resultSet.updateNClob(columnIndex, reader);
    }

    @Override
    public void updateNClob(int columnIndex, NClob value) throws SQLException {
        resultSet.updateNClob(columnIndex, value);
    }

    @Override
    public void updateNString(String columnLabel, String value) throws SQLException {
        resultSet.updateNString(columnLabel, value);
    }

    @Override
    public void updateNString(int columnIndex, String value) throws SQLException {
        resultSet.updateNString(columnIndex, value);
    }

    /**
     * Sets the column to SQL NULL in the buffered row. Later reads of that column through getInt
     * or similar return 0 together with wasNull() true.
     */
    @Override
    public void updateNull(String columnLabel) throws SQLException {
        resultSet.updateNull(columnLabel);
    }

    @Override
    public void updateNull(int columnIndex) throws SQLException {
        resultSet.updateNull(columnIndex);
    }

    /**
     * scaleOrLength means decimal digits for numeric values and length for streams or readers. The
     * driver ignores it for other types.
     */
    @Override
    public void updateObject(String columnLabel, Object value, int scaleOrLength) throws SQLException {
        resultSet.updateObject(columnLabel, value, scaleOrLength);
    }

    @Override
    public void updateObject(String columnLabel, Object value, SQLType targetSqlType, int scaleOrLength) throws SQLException {
        resultSet.updateObject(columnLabel, value, targetSqlType, scaleOrLength);
    }

    @Override
    public void updateObject(String columnLabel, Object value, SQLType targetSqlType) throws SQLException {
        resultSet.updateObject(columnLabel, value, targetSqlType);
    }

    @Override
    public void updateObject(String columnLabel, Object value) throws SQLException {
        resultSet.updateObject(columnLabel, value);
    }

    @Override
    public void updateObject(int columnIndex, Object value, int scaleOrLength) throws SQLException {
        resultSet.updateObject(columnIndex, value, scaleOrLength);
    }

    @Override
    public void updateObject(int columnIndex, Object value, SQLType targetSqlType, int scaleOrLength) throws SQLException {
        resultSet.updateObject(columnIndex, value, targetSqlType, scaleOrLength);
    }

    @Override
    public void updateObject(int columnIndex, Object value, SQLType targetSqlType) throws SQLException {
        resultSet.updateObject(columnIndex, value, targetSqlType);
    }

    @Override
    public void updateObject(int columnIndex, Object value) throws SQLException {
        resultSet.updateObject(columnIndex, value);
    }

    @Override
    public void updateRef(String columnLabel, Ref value) throws SQLException {
        resultSet.updateRef(columnLabel, value);
    }

    @Override
    public void updateRef(int columnIndex, Ref value) throws SQLException {
        resultSet.updateRef(columnIndex, value);
    }

    /**
     * Writes the buffered changes of the current row to the database. Moving the cursor away first
     * throws the changes away, as JDBC defines for updatable result sets.
     */
    @Override
    public void updateRow() throws SQLException {
        resultSet.updateRow();
    }

    @Override
    public void updateRowId(String columnLabel, RowId value) throws SQLException {
        resultSet.updateRowId(columnLabel, value);
    }

    @Override
    public void updateRowId(int columnIndex, RowId value) throws SQLException {
        resultSet.updateRowId(columnIndex, value);
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML value) throws SQLException {
        resultSet.updateSQLXML(columnLabel, value);
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML value) throws SQLException {
        resultSet.updateSQLXML(columnIndex, value);
    }

    @Override
    public void updateShort(String columnLabel, short value) throws SQLException {
        resultSet.updateShort(columnLabel, value);
    }

    @Override
    public void updateShort(int columnIndex, short value) throws SQLException {
        resultSet.updateShort(columnIndex, value);
    }

    /**
     * Column lookup follows the driver's own rules here too. Updating by a "table.Column" label
     * gets no prefix fallback.
     */
    @Override
    public void updateString(String columnLabel, String value) throws SQLException {
        resultSet.updateString(columnLabel, value);
    }

    @Override
    public void updateString(int columnIndex, String value) throws SQLException {
        resultSet.updateString(columnIndex, value);
    }

    @Override
    public void updateTime(String columnLabel, Time value) throws SQLException {
        resultSet.updateTime(columnLabel, value);
    }

    @Override
    public void updateTime(int columnIndex, Time value) throws SQLException {
        resultSet.updateTime(columnIndex, value);
    }

    @Override
    public void updateTimestamp(String columnLabel, Timestamp value) throws SQLException {
        resultSet.updateTimestamp(columnLabel, value);
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp value) throws SQLException {
        resultSet.updateTimestamp(columnIndex, value);
    }

    /**
     * Refers to the last value read through the wrapped result set, whichever method read it.
     * Calling it after getInt(ColumnType) therefore tells a stored 0 apart from SQL NULL.
     */
    @Override
    public boolean wasNull() throws SQLException {
        return resultSet.wasNull();
    }
}
