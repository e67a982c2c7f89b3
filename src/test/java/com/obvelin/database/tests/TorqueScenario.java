package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.compiler.batch.BatchCompiler;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseGenerationOJBWizard;
import com.obvelin.database.external.DatabaseGenerationOMWizard;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseGenerationWizard;
import com.obvelin.uml.database.FieldGroup;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.SchemaTypePage;
import com.obvelin.uml.database.SchemaValidator;
import com.obvelin.uml.database.SchemaWizardPage;

/**
 * Torque generation from a schema reverse-engineered from PostgreSQL, into a Java project's source folder, each
 * wizard begun right behind its licence check.
 */
public class TorqueScenario {
	/**
	 * OJB repository and classes: the internal repository, a class and its base class per table that compile, a
	 * repository that maps every table and column of the database, and the main repository that parses with both
	 * included.
	 */
	public static void ojb() throws Exception {
		// Expects shop.dbschema next to the connection file.
		IFile schema = ReverseScenario.connection("ojb").getParent().getFile(new Path("shop.dbschema"));
		IFolder src = javaProject("ojbjava");
		assertTrue("finish", Ui.sync(() -> ojbWizard(schema, src)));
		IFolder pkg = src.getFolder("com/shop");
		assertTrue(src.getFile("repository_internal.xml").exists());
		assertTrue(pkg.getFile("Customer.java").exists() && pkg.getFile("BaseOrders.java").exists());
		StringWriter errors = new StringWriter();
		// -8 compiles at Java 8 level, -proc:none skips annotation processing, and -d none writes
		// no class files. Only compile errors matter, and they go into the assertion message.
		assertTrue(errors.toString(), BatchCompiler.compile(new String[] { "-8", "-proc:none", "-d", "none",
				pkg.getLocation().toOSString() }, new PrintWriter(errors), new PrintWriter(errors), null));
		String repository = ScriptsScenario.read(src.getFile("repository_shop.xml"));
		int columns = 0;
		// Covers every column of every table in the public schema. Each one must appear in the
		// repository as a table and a column attribute.
		try (Connection c = Db.connect(); ResultSet rs = c.getMetaData().getColumns(null, "public", "%", "%")) {
			while (rs.next()) {
				assertTrue(repository, repository.contains("table=\"" + rs.getString("TABLE_NAME") + "\""));
				assertTrue(repository, repository.contains("column=\"" + rs.getString("COLUMN_NAME") + "\""));
				columns++;
			}
		}
		// Splitting on the tag gives one piece more than there are tags; 3 descriptors give 4
		// pieces. So the repository holds exactly one descriptor per column.
		assertEquals(columns, repository.split("<field-descriptor").length - 1);
		String main = ScriptsScenario.read(src.getFile("repository.xml"));
		assertTrue(main, main.contains("platform=\"PostgreSQL\"") && main.contains("driver=\"org.postgresql.Driver\""));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// The DTD is not loaded. The included repositories must still be expanded, since the count
		// below covers both of them.
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document parsed = factory.newDocumentBuilder().parse(src.getFile("repository.xml").getLocation().toFile());
		int internal = ScriptsScenario.read(src.getFile("repository_internal.xml")).split("<field-descriptor").length - 1;
		assertEquals(main, columns + internal, parsed.getElementsByTagName("field-descriptor").getLength());
	}

	/** A driver whose database has no OJB platform (Derby) is refused with the code's message; nothing is written. */
	public static void ojbRefused() throws Exception {
		IFile schema = ReverseScenario.connection("ojbno").getParent().getFile(new Path("shop.dbschema"));
		IFolder src = javaProject("ojbno");
		DatabaseSchema model = SchemaValidator.loadSchema(schema);
		// The driver is switched to Derby before the wizard runs; the refusal is expected to come
		// from this.
		model.getConnection().setDriverClass(DatabaseConstants.DERBY_DRIVER);
		assertFalse(Ui.sync(() -> ojbWizard(schema, src)));
		assertEquals(List.of(MessageBundle.getMessage(1275) + ": " + MessageBundle.getMessage(1276)), Dialogs.shown());
		// A refused run writes no main repository.
		assertFalse(src.getFile("repository.xml").exists());
	}

	/**
	 * Torque OM classes: peers, objects and map builders per table in the chosen package, which compile against the
	 * Torque runtime and the plug-in's libraries.
	 */
	public static void om() throws Exception {
		IFile schema = ReverseScenario.connection("om").getParent().getFile(new Path("shop.dbschema"));
		IFolder src = javaProject("omjava");
		assertTrue("finish", Ui.sync(() -> {
			Dialogs.answer();
			Shell shell = new Shell(Display.getCurrent());
			try {
				DatabaseGenerationOMWizard wizard = new DatabaseGenerationOMWizard();
				wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(src));
				wizard.setContainer(new Behind.WizardHost(shell));
				SchemaTypePage page = new SchemaTypePage();
				page.initFromSelection(wizard.getSelection());
				wizard.addPage(page);
				Behind.set(wizard, "page", page);
				page.createControl(shell);
				((FieldGroup) Behind.get(page, "fieldGroup")).setText(schema.getFullPath().toString());
				// The package com.shop.om decides the folder checked below.
				page.setPackageFragment(page.getPackageFragmentRoot().getPackageFragment("com.shop.om"), true);
				return wizard.performFinish();
			} finally {
				shell.dispose();
			}
		}));
		IFolder pkg = src.getFolder("com/shop/om");
		for (String name : new String[] { "Customer", "BaseCustomer", "CustomerPeer", "BaseOrdersPeer",
				"OrdersMapBuilder" }) {
			assertTrue(name, pkg.getFile(name + ".java").exists());
		}
		// The system property torque.runtime.jar must be set. The plug-in's lib jars are appended
		// to it with the platform path separator.
		StringBuilder classpath = new StringBuilder(System.getProperty("torque.runtime.jar"));
		for (File jar : DatabasePlugin.getPluginLocation().append("lib").toFile().listFiles()) {
			classpath.append(File.pathSeparator).append(jar);
		}
		StringWriter errors = new StringWriter();
		// Compiles the whole source folder, so the generated classes must also compile against
		// each other.
		assertTrue(errors.toString(), BatchCompiler.compile(new String[] { "-8", "-proc:none", "-nowarn", "-d", "none",
				"-cp", classpath.toString(), src.getLocation().toOSString() }, new PrintWriter(errors),
				new PrintWriter(errors), null));
	}

	/** The wizard on the source folder, its page added as addPages does past the check, given the schema file. */
	static boolean ojbWizard(IFile schema, IFolder src) throws Exception {
		Dialogs.answer();
		Shell shell = new Shell(Display.getCurrent());
		try {
			DatabaseGenerationOJBWizard wizard = new DatabaseGenerationOJBWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(src));
			wizard.setContainer(new Behind.WizardHost(shell));
			DatabaseGenerationWizard delegate = Behind.get(wizard, "wizardDelegate");
			// createPage must run before getPage, which returns the page it made.
			delegate.createPage();
			SchemaWizardPage page = DatabaseGenerationWizard.getPage(delegate);
			page.createControl(shell);
			((FieldGroup) Behind.get(page, "schemaField")).setText(schema.getFullPath().toString());
			IPackageFragmentRoot root = page.getPackageFragmentRoot();
			page.setPackageFragment(root.getPackageFragment("com.shop"), true);
			// The page's error message becomes the failure text, so a refused finish shows why.
			assertTrue(page.getErrorMessage(), wizard.canFinish());
			return wizard.performFinish();
		} finally {
			shell.dispose();
		}
	}

	/** A Java project with a source folder src. */
	static IFolder javaProject(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// create fails if the project already exists, so each scenario passes its own name.
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		IJavaProject java = JavaCore.create(project);
		List<IClasspathEntry> entries = new ArrayList<>();
		entries.add(JavaCore.newSourceEntry(src.getFullPath()));
		// The classpath holds only the source folder, with output into bin.
		java.setRawClasspath(entries.toArray(new IClasspathEntry[0]), project.getFullPath().append("bin"), null);
		return src;
	}
}
