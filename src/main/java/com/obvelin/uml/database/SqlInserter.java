package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.eclipse.core.resources.IFile;

/**
 * Runs SQL script files against the database of a connection. Each file is split into statements
 * at each ';' outside string literals and the statements are sent one after the other over JDBC.
 */
public class SqlInserter {
	private ConnectionManager manager;
	private List files;
	private boolean autocommit;
	private boolean printResult;
	private ConstrainedAttribute rule;

	/**
	 * @param manager
	 *            opens the JDBC connection
	 * @param files
	 *            the script files (IFile) to run
	 */
	public SqlInserter(ConnectionManager manager, List files) {
		this.manager = manager;
		this.files = files;
	}

	/**
	 * Whether each statement is committed on its own; otherwise the whole run is committed at the
	 * end.
	 */
	public void setFolder(boolean autocommit) {
		this.autocommit = autocommit;
	}

	/**
	 * Whether the update counts and result rows are printed to the console.
	 */
	public void setFilter(boolean printResult) {
		this.printResult = printResult;
	}

	/**
	 * What a failing statement leads to: continue (859), stop the script (860) or abort the run
	 * (861).
	 */
	public void setRule(ConstrainedAttribute rule) {
		this.rule = rule;
	}

	/**
	 * Runs the files. An aborted run is rolled back when autocommit is off and ends with a
	 * DatabaseException.
	 */
	public void execute() throws DatabaseException {
		Connection connection = manager.connect();
		try {
			// With autocommit off, every file of the run shares one transaction, which is
			// committed only after the last file.
			connection.setAutoCommit(autocommit);
			for (int i = 0; i < files.size(); i++) {
				execute(connection, (IFile) files.get(i));
			}
			if (!autocommit) {
				connection.commit();
			}
		} catch (SQLException e) {
			throw new DatabaseException(MessageBundle.getMessage(1440) + " " + e.getMessage());
		} finally {
			// This runs on every exit, including a DatabaseException thrown by a statement.
			manager.disconnect();
		}
	}

	private void execute(Connection connection, IFile file) throws DatabaseException, SQLException {
		String script;
		try {
			Reader reader = new InputStreamReader(file.getContents(), file.getCharset());
			try {
				StringBuffer buffer = new StringBuffer();
				char[] chars = new char[4096];
				// The script is read in chunks of up to 4096 chars until read returns -1.
				for (int n = reader.read(chars); n != -1; n = reader.read(chars)) {
					buffer.append(chars, 0, n);
				}
				script = buffer.toString();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// Any failure while reading or closing the file ends the whole run with the file's
			// path. It is not reported as an SQLException.
			throw new DatabaseException(MessageBundle.getMessage(1440) + " " + file.getFullPath());
		}

		Statement statement = connection.createStatement();
		try {
			boolean literal = false;
			// end goes up to script.length() inclusive, so text after the last ';' is still sent.
			// For "a;b", "a" is cut at end=1 and "b" at end=3.
			for (int start = 0, end = 0; end <= script.length(); end++) {
				// a ';' inside a string literal does not end the statement
				if (end < script.length() && (literal || script.charAt(end) != ';')) {
					// Each quote flips the state, so a doubled quote ('') flips it twice and
					// leaves it as it was.
					literal ^= script.charAt(end) == '\'';
					continue;
				}
				String sql = script.substring(start, end).trim();
				// The next statement starts after the ';'.
				start = end + 1;
				// Empty pieces, as between ";;" or after a final ';', are skipped.
				if (sql.length() == 0) {
					continue;
				}
				try {
					boolean rows = statement.execute(sql);
					if (printResult) {
						print(sql, statement, rows);
					}
				} catch (SQLException e) {
					String message = MessageBundle.getMessage(1440) + " " + file.getFullPath() + ": " + sql;
					// Only the texts of 860 and 861 change the flow. Any other value of the rule
					// logs the failure and goes on with the next statement.
					if (MessageBundle.getMessage(861).equals(rule.getValue())) {
						if (!autocommit) {
							connection.rollback();
						}
						// This DatabaseException passes the SQLException handler of execute()
						// unchanged.
						throw new DatabaseException(message + " " + e.getMessage());
					}
					DatabasePlugin.error(message, e);
					if (MessageBundle.getMessage(860).equals(rule.getValue())) {
						// This skips the rest of this file only; the next files still run.
						return;
					}
				}
			}
		} finally {
			statement.close();
		}
	}

	/**
	 * Prints the statement and then its update count or its rows, one line per row.
	 */
	private void print(String sql, Statement statement, boolean rows) throws SQLException {
		DatabasePlugin.info(sql);
		if (!rows) {
			DatabasePlugin.info(String.valueOf(statement.getUpdateCount()));
			return;
		}
		ResultSet result = statement.getResultSet();
		try {
			int columns = result.getMetaData().getColumnCount();
			while (result.next()) {
				StringBuffer line = new StringBuffer();
				for (int i = 1; i <= columns; i++) {
					// Columns are numbered from 1 and joined by one space. A SQL NULL is appended
					// as "null".
					line.append(i > 1 ? " " : "").append(result.getString(i));
				}
				DatabasePlugin.info(line.toString());
			}
		} finally {
			result.close();
		}
	}
}
