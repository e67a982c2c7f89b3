package com.obvelin.database.tests;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.Statement;
import java.util.Properties;

import com.obvelin.database.DatabasePlugin;

/**
 * The PostgreSQL database the connection tests reverse-engineer (on loopback, set up by .ci/run), reached through
 * the driver jar the build hands to the tests, the way a user adds a driver jar to a connection.
 */
public final class Db {
	/**
	 * Each of URL, USER and PASSWORD can be overridden with a system property of the same key; the
	 * defaults match the loopback database.
	 */
	public static final String URL = System.getProperty("jdbc.url", "jdbc:postgresql://127.0.0.1:5432/obvelin");
	public static final String USER = System.getProperty("jdbc.user", "obvelin");
	public static final String PASSWORD = System.getProperty("jdbc.password", "obvelin");
	public static final String DRIVER = "org.postgresql.Driver";

	private Db() {
	}

	public static File driverJar() {
		// jdbc.driver.jar has no default: if it is unset, getProperty gives null and the File
		// constructor throws NullPointerException.
		return new File(System.getProperty("jdbc.driver.jar"));
	}

	public static URL driverUrl() throws Exception {
		return driverJar().toURI().toURL();
	}

	public static Connection connect() throws Exception {
		// The driver is loaded through the plugin's class loader from the jar URL, not the test
		// class path, as a user's added jar would be.
		ClassLoader loader = DatabasePlugin.getClassLoader(new URL[] { driverUrl() });
		Driver driver = (Driver) Class.forName(DRIVER, true, loader).getDeclaredConstructor().newInstance();
		Properties p = new Properties();
		p.put("user", USER);
		p.put("password", PASSWORD);
		// Under JDBC, Driver.connect returns null rather than throwing when the URL is not one
		// this driver accepts.
		return driver.connect(URL, p);
	}

	/** Two tables joined by a foreign key, with an index, and nothing else in the public schema. */
	public static void reset() throws Exception {
		// The drop comes first so that tables and columns added by earlier scenarios are gone;
		// customer is created before orders, whose key refers to it.
		execute("DROP SCHEMA public CASCADE", "CREATE SCHEMA public",
				"CREATE TABLE customer (id INTEGER PRIMARY KEY, name VARCHAR(40) NOT NULL, email VARCHAR(80))",
				"CREATE TABLE orders (id INTEGER PRIMARY KEY, customer_id INTEGER NOT NULL REFERENCES customer (id),"
						+ " total NUMERIC(10,2), placed DATE)",
				"CREATE INDEX orders_placed ON orders (placed)");
	}

	public static void execute(String... statements) throws Exception {
		// All statements share one connection and run in order; the first that fails throws, and
		// the ones after it are not run.
		try (Connection c = connect(); Statement s = c.createStatement()) {
			for (String sql : statements) {
				s.execute(sql);
			}
		}
	}
}
