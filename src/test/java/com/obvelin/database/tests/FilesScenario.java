package com.obvelin.database.tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseResourcePaths;
import com.obvelin.uml.database.DtdFileFactory;
import com.obvelin.uml.database.SchemaValidator;

/**
 * The schema loader's rules against the test database, and the files the connection jobs write (connection,
 * schema, its copy of Torque's DTD) read back by the plug-in's own readers.
 */
public class FilesScenario {
	/**
	 * Db.reset's tables, a view, more column types, a two-column primary key referenced by a two-column foreign
	 * key, a unique index with a descending column, an index that only covers a foreign key, and a foreign key to a
	 * table without primary key.
	 */
	static void tables() throws Exception {
		Db.reset();
		// item has a two-column primary key. item_code is unique with a descending first column.
		// orders_customer only covers a foreign key. shipment's key lists its columns in the
		// opposite order to item's primary key. tag references label, which has no primary key.
		Db.execute("CREATE TABLE item (order_id INTEGER REFERENCES orders (id), line SMALLINT DEFAULT 1, code CHAR(8),"
				+ " qty BIGINT DEFAULT 12, price DECIMAL(12,3), note TEXT, picture BYTEA, at TIMESTAMP,"
				+ " PRIMARY KEY (order_id, line))", "CREATE UNIQUE INDEX item_code ON item (code DESC, line)",
				"CREATE INDEX orders_customer ON orders (customer_id)",
				"CREATE VIEW big_orders AS SELECT id, total FROM orders WHERE total > 100",
				"CREATE TABLE shipment (id SERIAL PRIMARY KEY, item_line SMALLINT, item_order INTEGER,"
						+ " FOREIGN KEY (item_line, item_order) REFERENCES item (line, order_id))",
				"CREATE TABLE label (code VARCHAR(10) UNIQUE)",
				"CREATE TABLE tag (id INTEGER PRIMARY KEY, code VARCHAR(10) REFERENCES label (code))");
	}

	/**
	 * A connection to the test database among the Database Explorer's own ones, with a schema and its DTD, made
	 * as the New Connection wizard's pages make them (ConnectionPage, DatabaseSchemaPage, DatabaseWizardPage).
	 */
	static DatabaseConnection connection(String name) throws Exception {
		EclipseDatabase root = EclipseDatabase.getInstance();
		DatabaseConnection connection = new DatabaseConnection(root);
		connection.setName(name);
		connection.setDatabaseName(DatabaseConstants.POSTGRESQL_ID);
		connection.setUserName(Db.USER);
		connection.setPassword(Db.PASSWORD);
		connection.setUrl(Db.URL);
		connection.setClasspath(Collections.singletonList(Db.driverUrl()));
		// The connection file goes in a folder named after the connection. The schema and the DTD
		// are placed beside it through removeLastSegments(1).
		connection.setLocation(root.getLocation2().append(name).append(connection.getFullName()));
		DatabaseSchema schema = new DatabaseSchema(root);
		schema.setName(name);
		schema.setConnection(connection);
		schema.setAttached(true);
		schema.setLocation(connection.getLocation2().removeLastSegments(1).append(schema.getFullName()));
		DatabaseDTD dtd = new DatabaseDTD(root, false);
		dtd.setName(name);
		dtd.setSchema(schema);
		dtd.setLocation(schema.getLocation2().removeLastSegments(1).append(dtd.getFullName()));
		// Both adds must report success, or the connection is incomplete.
		assertTrue(connection.addChildren(schema));
		assertTrue(schema.addDtd(dtd));
		return connection;
	}

	/** The connection file read as the Database Explorer reads its connections (EclipseDatabase). */
	static DatabaseConnection read(IPath file) throws Exception {
		DatabaseConnection connection = new DatabaseConnection(EclipseDatabase.getInstance());
		connection.setNameFromPath(file);
		connection.updatePreviousName();
		connection.setLocation(file);
		connection.setFileLocation(file);
		connection.setResourcePath(connection.getFullPath2());
		assertTrue("connection file loads", Ui.sync(connection::loadChildren));
		return connection;
	}

	/** Each table: columns, primary key, foreign keys with their reference columns, indexes with directions. */
	static String digest(DatabaseSchema schema) {
		StringBuilder b = new StringBuilder();
		for (Object t : schema.getTables()) {
			DatabaseTable table = (DatabaseTable) t;
			b.append(table.getName()).append(':');
			for (Object o : table.getColumns()) {
				DatabaseColumn c = (DatabaseColumn) o;
				b.append(' ').append(c.getName()).append(' ').append(c.getType().getName());
				// A size alone gives "(8)"; with a scale it gives "(12,3)"; a column without a
				// size gets nothing.
				b.append(c.getSize() == null ? "" : "(" + c.getSize() + (c.getScale() == null ? ")" : "," + c.getScale() + ")"));
				b.append(c.isRequired() ? " required" : "").append(c.isAutoIncrement() ? " auto" : "");
				b.append(c.getDefaultValue() == null ? "" : " =" + c.getDefaultValue());
			}
			b.append(" | pk");
			// A table without a primary key, such as label, yields a bare "| pk".
			for (Object o : table.getPrimaryIndex() == null ? Collections.emptyList() : table.getPrimaryIndex().getChildren()) {
				// Each name is followed by its position in the key, e.g. "order_id1 line2".
				b.append(' ').append(((DatabasePrimaryIndexColumn) o).getName()).append(((DatabasePrimaryIndexColumn) o).getPosition());
			}
			for (Object o : table.getForeignKeys()) {
				DatabaseForeign f = (DatabaseForeign) o;
				b.append(" | ").append(f.getName()).append(' ').append(f.getForeign().getName());
				for (Object r : f.getLocalChildren()) {
					DatabaseForeignColumn fc = (DatabaseForeignColumn) r;
					// Each local column is paired with the primary key column it references and
					// that column's position.
					b.append(' ').append(fc.getName()).append("->").append(fc.getPrimaryIndexColumn().getName()).append(fc.getPosition());
				}
			}
			for (Object o : table.getIndexes()) {
				DatabaseIndex index = (DatabaseIndex) o;
				b.append(" | ").append(index.isUnique() ? "unique " : "index ").append(index.getName());
				for (Object r : index.getChildren()) {
					DatabaseIndexColumn ic = (DatabaseIndexColumn) r;
					// The direction letter follows the position: "code1D" for descending, "id1A"
					// for ascending.
					b.append(' ').append(ic.getName()).append(ic.getPosition()).append(ic.getDirection());
				}
			}
			b.append('\n');
		}
		return b.toString();
	}

	/**
	 * The schema loader (as the wizard's Finish runs it through DatabaseSchema.generate): JDBC types to Torque
	 * types with sizes and scales, NOT NULL to required, defaults in the encodings the preferences ask for (hex,
	 * Base64), primary keys in key order, foreign keys with their reference columns (one to a table without primary
	 * key is left out, the rest loads), indexes with their direction;
	 * the filters that drop the indexes a primary or foreign key already gives.
	 */
	public static void schemaLoader() throws Exception {
		tables();
		IPreferenceStore store = DatabasePlugin.getPlugin().getPreferenceStore();
		// The two encodings change how the defaults of line (DEFAULT 1) and qty (DEFAULT 12) are
		// written. The finally block restores the defaults for later scenarios.
		store.setValue(DatabaseConstants.REVERSE_ENCODING_SMALLINT_PROPERTY, DatabaseConstants.MESSAGE_1612);
		store.setValue(DatabaseConstants.REVERSE_ENCODING_BIGINT_PROPERTY, DatabaseConstants.MESSAGE_1613);
		try {
			DatabaseSchema schema = connection("loader").getSchema();
			assertTrue(Ui.sync(schema::generate));
			// This expected text shows the loader's mappings. DECIMAL comes back as NUMERIC, TEXT
			// as VARCHAR sized Integer.MAX_VALUE, BYTEA as BINARY, and SERIAL as an auto INTEGER
			// with its nextval default. The view big_orders does not appear here. tag keeps its
			// columns but has no foreign key. shipment's key columns follow item's key order
			// (order_id1, line2), not the declaration order.
			assertEquals("customer: id INTEGER required name VARCHAR(40) required email VARCHAR(80) | pk id1"
					+ " | unique customer_pkey id1A\n"
					+ "item: order_id INTEGER required line SMALLINT required =0x31 code CHAR(8) qty BIGINT =MTI="
					+ " price NUMERIC(12,3) note VARCHAR(2147483647) picture BINARY at TIMESTAMP | pk order_id1 line2"
					+ " | item_order_id_fkey orders order_id->id1 | unique item_code code1D line2A"
					+ " | unique item_pkey order_id1A line2A\n"
					+ "label: code VARCHAR(10) | pk | unique label_code_key code1A\n"
					+ "orders: id INTEGER required customer_id INTEGER required total NUMERIC(10,2) placed DATE | pk id1"
					+ " | orders_customer_id_fkey customer customer_id->id1 | unique orders_pkey id1A"
					+ " | index orders_customer customer_id1A | index orders_placed placed1A\n"
					+ "shipment: id INTEGER required auto =nextval('shipment_id_seq'::regclass) item_line SMALLINT item_order INTEGER | pk id1"
					+ " | shipment_item_line_item_order_fkey item item_order->order_id1 item_line->line2"
					+ " | unique shipment_pkey id1A\n"
					+ "tag: id INTEGER required code VARCHAR(10) | pk id1 | unique tag_pkey id1A\n", digest(schema));
			// the filters against indexes that only repeat a primary key or cover a foreign key
			String full = digest(schema);
			schema.setFilterPrimary(true);
			schema.setFilterForeign(true);
			assertTrue(Ui.sync(schema::generate));
			// Only the *_pkey unique indexes and orders_customer drop out. item_code and
			// orders_placed stay, because neither merely repeats a key.
			assertEquals(full.replaceAll(" \\| (unique \\w+_pkey|index orders_customer)( \\w+)+", ""), digest(schema));
		} finally {
			store.setToDefault(DatabaseConstants.REVERSE_ENCODING_SMALLINT_PROPERTY);
			store.setToDefault(DatabaseConstants.REVERSE_ENCODING_BIGINT_PROPERTY);
		}
	}

	/**
	 * The connection file keeps the password encoded, and DatabaseTableReader reads back the URL, user, password,
	 * driver classpath, the schema's link and its reverse-engineering filters.
	 */
	public static void connectionFile() throws Exception {
		DatabaseConnection written = connection("connection");
		// The quote, angle brackets and non-ASCII letter test both the encoding and the XML
		// escaping.
		String password = "pa\"ss <é>";
		written.setPassword(password);
		DatabaseSchema schema = written.getSchema();
		schema.setValidate(true);
		schema.setFilterView(true);
		schema.setFilterIndex(true);
		schema.setFilterPrimary(true);
		Ui.sync(() -> DatabaseConnectionHelper.generateFile(written, new NullProgressMonitor()));
		String text = new String(Files.readAllBytes(written.getLocation2().toFile().toPath()), StandardCharsets.UTF_8);
		// The attribute must be present but hold neither the plain password nor its XML-escaped
		// form.
		assertTrue(text, text.contains(" password=\"") && !text.contains(password) && !text.contains("pa&quot;ss"));

		DatabaseConnection read = read(written.getLocation2());
		assertEquals(Db.URL, read.getUrl2());
		assertEquals(Db.USER, read.getUserName());
		assertEquals(password, read.getPassword());
		assertArrayEquals(new URL[] { Db.driverUrl() }, read.getClasspathUrls());
		DatabaseSchema link = read.getSchema();
		assertEquals(schema.getLocation2(), link.getLocation2());
		// The order is validate, view, default value, index, foreign key, primary, foreign. Only
		// the four flags set above read true.
		assertEquals("true true false true false true false", link.getValidate() + " " + link.getFilterView() + " "
				+ link.getFilterDefaultValue() + " " + link.getFilterIndex() + " " + link.getFilterForeignKey() + " "
				+ link.getFilterPrimary() + " " + link.getFilterForeign());
	}

	/**
	 * The schema file that the wizard's Finish writes from the database, with its copy of Torque's DTD, loads
	 * again (as it is, and validated against that DTD) into the same tables, and written again gives the same text;
	 * without its DOCTYPE, it is written with the default one and loads again.
	 */
	public static void schemaFile() throws Exception {
		tables();
		DatabaseConnection connection = connection("schema");
		DatabaseSchema schema = connection.getSchema();
		NullProgressMonitor monitor = new NullProgressMonitor();
		IPath torqueDtd = DatabaseResourcePaths.getPathForKey(DatabaseConstants.TORQUE_LOCAL_DTD_PROPERTY);
		Ui.sync(() -> {
			assertTrue(schema.generate());
			SchemaValidator.saveSchema(schema, monitor);
			DtdFileFactory.create(schema.getDtd(), torqueDtd, true, monitor);
			return DatabaseConnectionHelper.generateFile(connection, monitor);
		});
		String text = new String(Files.readAllBytes(schema.getLocation2().toFile().toPath()), StandardCharsets.UTF_8);
		// The schema's DTD must be a byte-for-byte copy of the local Torque DTD.
		assertArrayEquals(Files.readAllBytes(torqueDtd.toFile().toPath()),
				Files.readAllBytes(schema.getDtd().getLocation2().toFile().toPath()));

		DatabaseSchema loaded = read(connection.getLocation2()).getSchema();
		for (boolean validate : new boolean[] { false, true }) { // the schema page's "validate DTD" choice
			loaded.setValidate(validate);
			assertTrue("schema file loads", Ui.sync(loaded::load));
			assertEquals(schema.getDtd().getLocation2(), loaded.getDtd().getLocation2());
			assertEquals(digest(schema), digest(loaded));
			// Writing the loaded schema must reproduce the file exactly, so nothing is lost in a
			// load and save round trip.
			assertEquals(text, new String(loaded.toXmlBytes(), StandardCharsets.UTF_8));
		}

		// a schema file without a DOCTYPE has no DTD: it is written again with the default one and loads back
		Files.write(schema.getLocation2().toFile().toPath(),
				text.replaceFirst("<!DOCTYPE[^>]*>", "").getBytes(StandardCharsets.UTF_8));
		DatabaseSchema plain = read(connection.getLocation2()).getSchema();
		assertTrue("schema file loads", Ui.sync(plain::load));
		// plain's output is written back, and per the comment above it now carries the default
		// DOCTYPE.
		Files.write(schema.getLocation2().toFile().toPath(), plain.toXmlBytes());
		assertTrue("schema file loads", Ui.sync(read(connection.getLocation2()).getSchema()::load));
		// The original text is restored, so the file ends as the generate step wrote it.
		Files.write(schema.getLocation2().toFile().toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
