/*
 * Iterates over query results by loading them in blocks of fetchSize rows. The first block comes
 * from the data set given to the constructor. Each time the last row of a full block is read, the
 * query is closed, run again and read from the next offset. next returns the iterator itself; get,
 * getBase64 and getHex read columns of the record it last moved to. fetch opens a new query on the
 * same connection, and dispose closes the current data set.
 */
package com.obvelin.database.external;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.MessageBundle;
import com.workingdogs.village.QueryDataSet;
import com.workingdogs.village.Record;
import com.workingdogs.village.Value;

import java.sql.Connection;
import java.util.Iterator;
import java.util.NoSuchElementException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * The iterator over the records of a query, fetched in blocks of <code>fetchSize</code> records.
 */

public class TableTool implements Iterator {
	/**
	 * Block size, and also the trigger point: a reload happens only when index reaches fetchSize
	 * minus 1, so only full blocks lead to a reload.
	 */
	private int fetchSize = 100;
	private QueryDataSet dataSet;
	/**
	 * True when the most recently loaded block holds no rows.
	 */
	private boolean exhausted;
	/**
	 * Position within the current block of the last record read; it is -1 before the first next
	 * and after each reload.
	 */
	private int index = -1;
	/**
	 * Row offset of the current block in the whole result; it grows by fetchSize on each reload.
	 */
	private int offset = 0;
	private Record currentRecord = null;
	private Connection connection;
	/**
	 * Read once at construction, so later changes to the info flag do not affect logging in fetch.
	 */
	private boolean debugEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

	/**
	 * Leaves dataSet null, so an iterator built this way is only useful for fetch: hasNext logs
	 * and returns false, and next throws NoSuchElementException.
	 */
	public TableTool(Connection connection) {
		this.connection = connection;
	}

	public TableTool(QueryDataSet source, Connection connection) throws Throwable {
		this.connection = connection;
		this.dataSet = source;
		// Loads the first block at once; an empty result sets exhausted.
		this.dataSet.fetchRecords(this.fetchSize);
		this.exhausted = this.dataSet.size() <= 0;
	}

	public TableTool fetch(String sql) {
		if (debugEnabled) {
			DatabasePlugin.info(MessageBundle.getMessage(817) + " " + sql);
		}
		TableTool table = null;
		try {
			// The SQL is run after a bundle message and a space are put in front of it. The new
			// iterator shares this connection.
			table = new TableTool(new QueryDataSet(this.connection, MessageBundle.getMessage(818) + " " + sql),
					this.connection);
		} catch (Throwable e) {
			// Any failure is logged and fetch returns null, so callers must check the result.
			DatabasePlugin.log(MessageBundle.getMessage(822), e);
		}

		return table;
	}

	public boolean hasNext() {
		try {
			// True while a row remains in the current block. For example, a final block of 30 rows
			// gives true up to index 28 and false at 29. After a reload index is -1, so an empty
			// new block gives -1 < -1, which is false.
			return this.index < this.dataSet.size() - 1 && !this.exhausted;
		} catch (Throwable e) {
			DatabasePlugin.log(e);
			return false;
		}
	}

	public Object next() throws NoSuchElementException {
		try {
			// The index is advanced before reading, so the first call reads record 0.
			this.currentRecord = this.dataSet.getRecord(++this.index);
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(819), e);
			throw new NoSuchElementException(e.getMessage());
		}
		// With fetchSize 100, the 100th call finds index 99, resets index to -1, raises offset to
		// 100 and asks for rows 100 to 199 using the same select string.
		if (this.index == this.fetchSize - 1) {
			// Block consumed: reopen the query and fetch the next block
			this.index = -1;
			this.offset += this.fetchSize;
			String selectSQL = this.dataSet.getSelectString();
			try {
				// Each reload step logs its own message and turns failure into
				// NoSuchElementException, although currentRecord has already moved to the row just
				// read.
				this.dataSet.close();
			} catch (Exception e) {
				DatabasePlugin.log(MessageBundle.getMessage(820), e);
				throw new NoSuchElementException(e.getMessage());
			}
			try {
				this.dataSet = new QueryDataSet(this.connection, selectSQL);
			} catch (Exception e) {
				DatabasePlugin.log(MessageBundle.getMessage(821), e);
				throw new NoSuchElementException(e.getMessage());
			}
			try {
				this.dataSet.fetchRecords(this.offset, this.fetchSize);
			} catch (Exception e) {
				DatabasePlugin.log(MessageBundle.getMessage(822), e);
				throw new NoSuchElementException(e.getMessage());
			}
			// An empty next block sets exhausted, so hasNext is false even though index is -1.
			this.exhausted = this.dataSet.size() <= 0;
		}
		// Returns the iterator, not the record; column values are read through get, getBase64 or
		// getHex.
		return this;
	}

	public String get(String columnName) {
		try {
			// Reads from the record of the latest next. Before any next, currentRecord is null and
			// the exception is logged, so null is returned.
			return this.currentRecord.getValue(columnName).asString();
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(823) + " " + columnName + " : " + e.getMessage(), e);
			return null;
		}
	}
	
	public String getBase64(String columnName) {
		try {
			Value value = this.currentRecord.getValue(columnName);
			// Byte arrays are encoded as they are, a single byte as a one-byte array, and other
			// values through their string's bytes in the platform default charset. The true flag
			// splits the Base64 output into lines of 76 characters.
			if (value.isBytes()) {
				return new String(Base64.encodeBase64(value.asBytes(), true));
			} else if (value.isByte()) {
				return new String(Base64.encodeBase64(new byte[] { value.asByte() }, true));
			}
			return new String(Base64.encodeBase64(value.asString().getBytes(), true));
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(823) + " " + columnName + " : " + e.getMessage(), e);
			return null;
		}
	}

	public boolean isBase64SQLEncoding(String dialect) {
		// Compares the dialect's configured type encoding with a fixed constant; calling equals on
		// the constant means a null encoding gives false.
		return DatabaseConstants.MESSAGE_1613.equals(DatabasePreferences.getTypeEncoding(dialect));
	}
	
	public boolean isHexSQLEncoding(String dialect) {
		return DatabaseConstants.MESSAGE_1612.equals(DatabasePreferences.getTypeEncoding(dialect));
	}
	
	public String getHex(String columnName) {
		try {
			Value value = this.currentRecord.getValue(columnName);
			if (value.isBytes()) {
				// Same three cases as getBase64, but the output is lowercase hex with a 0x prefix;
				// for example, bytes 0x0A and 0xFF give 0x0aff.
				return "0x"+new String(Hex.encodeHex(value.asBytes()));
			} else if (value.isByte()) {
				byte byteValue = value.asByte();
				return "0x"+new String(Hex.encodeHex(new byte[] {byteValue}));
			}
			return "0x"+new String(Hex.encodeHex(value.asString().getBytes()));
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(823) + " " + columnName + " : " + e.getMessage(), e);
			return null;
		}
	}

	public void dispose() {
		try {
			// An iterator built without a data set has nothing to close; a failure while closing
			// is logged, not thrown.
			if (this.dataSet != null) {
				this.dataSet.close();
			}
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(820), e);
		}
	}

	public void remove() throws UnsupportedOperationException {
		// Rows cannot be removed through this iterator.
		throw new UnsupportedOperationException();
	}
}
