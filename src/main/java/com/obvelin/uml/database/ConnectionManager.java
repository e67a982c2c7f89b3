/*
 * Holds one DatabaseConnection description and at most one live JDBC Connection opened from it.
 * connect loads a driver on first use through loadDriver and caches it in driver. It then passes
 * the user name and password as Properties to Driver.connect and keeps the result until disconnect
 * closes and clears it. The static methods openConnection and closeConnection do the same work for
 * callers that have only a driver class name, class loader and URL, and they touch no instance
 * state. Driver and connection failures reach the caller as DatabaseException built from
 * MessageBundle messages.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

/**
 * Opens and closes JDBC connections for a database connection description.
 */
public class ConnectionManager {
	private DatabaseConnection dbConnection;
	/**
	 * Cached after the first successful load. Later connect calls reuse it without reloading,
	 * including calls made after disconnect or setDbConnection.
	 */
	private Driver driver;
	/**
	 * Non-null from a successful connect until disconnect. While it is set, connect returns this
	 * same object instead of opening a second one.
	 */
	private Connection connection;

	public ConnectionManager(DatabaseConnection connectionInstance) {
		this.dbConnection = connectionInstance;
	}

	/**
	 * @return the database connection description
	 */
	public DatabaseConnection getDbConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection
	 *            the database connection description to set
	 */
	public void setDbConnection(DatabaseConnection dbConnection) {
		this.dbConnection = dbConnection;
	}

	/**
	 * Loads a driver only when none is cached, then opens a connection with the description's
	 * credentials and remembers it for disconnect.
	 */
	public Connection connect() throws DatabaseException {
		if (connection != null) {
			DatabasePlugin.warn(MessageBundle.getMessage(797));
			return connection;
		}
		if (driver == null) {
			try {
				driver = loadDriver();
				if (driver == null) {
					throw new DatabaseException(MessageBundle
							.getMessage(794)
							+ " "
							+ dbConnection.getName()
							+ "->"
							+ MessageBundle.getMessage(1345));
				}
			} catch (ClassNotFoundException e) {
				throw new DatabaseException(MessageBundle.getMessage(795)
						+ " " + dbConnection.getDriverClass());
			} catch (InstantiationException e) {
				throw new DatabaseException(MessageBundle.getMessage(796)
						+ " " + dbConnection.getDriverClass());
			} catch (IllegalAccessException e) {
				throw new DatabaseException(MessageBundle.getMessage(796)
						+ " " + dbConnection.getDriverClass());
			} catch (Throwable t) {
				throw new DatabaseException(MessageBundle.getMessage(795)
						+ " " + dbConnection.getDriverClass());
			}
		}
		// Driver.connect takes credentials as a Properties object. Any failure, including a null
		// user name or password rejected by Properties.put, is rethrown with the cause's message
		// appended.
		try {
			Properties info = new Properties();
			info.put(MessageBundle.getMessage(553), dbConnection.getUserName());
			info.put(MessageBundle.getMessage(554), dbConnection.getPassword());

			// By JDBC contract, Driver.connect returns null when the driver does not accept the
			// URL, and that null is stored and returned.
			connection = driver.connect(dbConnection.getUrl2(), info);
		} catch (Throwable t) {
			throw new DatabaseException(MessageBundle.getMessage(798) + "->"
					+ t.getMessage());
		}

		return connection;
	}

	public void disconnect() {
		if (connection == null) {
			DatabasePlugin.warn(MessageBundle.getMessage(799));
			return;
		}

		try {
			connection.close();
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(557), e);
		} finally {
			// Cleared even when close fails, so the next connect opens a fresh connection instead
			// of returning a broken one.
			connection = null;
		}
	}

	/**
	 * Stateless counterpart of disconnect for connections from openConnection. It neither reads
	 * nor clears any field.
	 */
	public static void closeConnection(Connection connection) {
		if (connection == null) {
			DatabasePlugin.warn(MessageBundle.getMessage(799));
			return;
		}

		try {
			connection.close();
		} catch (Throwable e) {
			DatabasePlugin.log(MessageBundle.getMessage(557), e);
		}
	}

	/**
	 * @return the driver of the connection, or null if no driver class is set
	 * @throws Throwable
	 */
	public Driver loadDriver() throws Throwable {
		// A null or zero-length driver class gives null, which connect reports as a
		// DatabaseException.
		if (dbConnection.getDriverClass() != null
				&& dbConnection.getDriverClass().length() != 0) {
			// The driver class is looked up through a class loader that DatabasePlugin builds from
			// the description's classpath URLs.
			return instantiateDriver(dbConnection.getDriverClass(), DatabasePlugin
					.getClassLoader(dbConnection.getClasspathUrls()));
		} else {
			return null;
		}
	}

	/**
	 * @param driverClassName
	 * @param classLoader
	 * @return the driver instance, or null if no class name is given
	 * @throws Throwable
	 */
	public static Driver instantiateDriver(String driverClassName,
			ClassLoader classLoader) throws Throwable {
		if (driverClassName != null && driverClassName.length() != 0) {
			// Class.forName with initialize set to true runs the driver's static initializer.
			// newInstance needs an accessible no-argument constructor, and a class that is not a
			// Driver fails the cast with ClassCastException, which the callers' catch-all branches
			// report.
			return (Driver) Class.forName(driverClassName, true, classLoader)
					.newInstance();
		} else {
			return null;
		}
	}

	/**
	 * @param driverClassName
	 * @param classLoader
	 * @param connectionUrl
	 * @param userName
	 * @param password
	 */
	public static Connection openConnection(String driverClassName,
			ClassLoader classLoader, String connectionUrl, String userName,
			String password) throws DatabaseException {
		Driver driver = null;
		try {
			// Same steps as connect but nothing is cached: each call creates a new driver instance
			// and returns a connection that the caller must close, for example with
			// closeConnection.
			driver = instantiateDriver(driverClassName, classLoader);
			if (driver == null) {
				throw new DatabaseException(MessageBundle.getMessage(1345));
			}
		} catch (ClassNotFoundException e) {
			throw new DatabaseException(MessageBundle.getMessage(795) + " "
					+ driverClassName);
		} catch (InstantiationException e) {
			throw new DatabaseException(MessageBundle.getMessage(796) + " "
					+ driverClassName);
		} catch (IllegalAccessException e) {
			throw new DatabaseException(MessageBundle.getMessage(796) + " "
					+ driverClassName);
		} catch (Throwable t) {
			throw new DatabaseException(MessageBundle.getMessage(795) + " "
					+ driverClassName);
		}

		try {
			Properties info = new Properties();
			info.put(MessageBundle.getMessage(553), userName);
			info.put(MessageBundle.getMessage(554), password);

			return driver.connect(connectionUrl, info);
		} catch (Throwable t) {
			throw new DatabaseException(MessageBundle.getMessage(798) + "->"
					+ t.getMessage());
		}
	}

}
