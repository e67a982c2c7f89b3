package com.obvelin.database.boot;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.core.runtime.adaptor.EclipseStarter;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * Boots the Eclipse that the build assembled in target/eclipse, with the test fragment, in this JVM, and calls the
 * scenarios of the fragment (com.obvelin.database.tests), which run inside the framework as part of the plug-in.
 */
final class Eclipse {
	static final String PLUGIN = "com.obvelin.database";

	/** The thread running the workbench application, until the workbench closes. */
	static Thread application;

	private Eclipse() {
	}

	/** Framework properties: config.ini's bundles plus the fragment, a fresh configuration area and workspace. */
	static Map<String, String> properties(String name) throws IOException {
		File install = new File(System.getProperty("eclipse.install"));
		Properties ini = new Properties();
		try (InputStream in = new FileInputStream(new File(install, "configuration/config.ini"))) {
			ini.load(in);
		}
		// The temporary directory is created under java.io.tmpdir, which is made first if missing.
		// Its name starts with the given name.
		Path tmp = Files.createTempDirectory(Files.createDirectories(Path.of(System.getProperty("java.io.tmpdir"))), name);
		// The home directory is created when it does not exist yet.
		Files.createDirectories(Path.of(System.getProperty("user.home")));
		Map<String, String> p = new HashMap<>();
		p.put("osgi.install.area", install.toURI().toString());
		p.put("osgi.syspath", new File(install, "plugins").getAbsolutePath());
		p.put("osgi.configuration.area", tmp.resolve("configuration").toUri().toString());
		p.put("osgi.instance.area", tmp.resolve("workspace").toUri().toString());
		// reference:file: installs the fragment from where it lies, without copying it. It is
		// appended to config.ini's own bundle list.
		p.put("osgi.bundles", ini.getProperty("osgi.bundles") + ",reference:file:"
				+ new File(System.getProperty("test.fragment")).getAbsolutePath());
		p.put("osgi.bundles.defaultStartLevel", "4");
		p.put("eclipse.consoleLog", "true");
		// Together with the boot delegation below, this makes the bundles load JUnit and Hamcrest
		// from this JVM. A scenario's AssertionError is then the class JUnit knows.
		p.put("osgi.parentClassloader", "app");
		p.put("org.osgi.framework.bootdelegation", "org.junit,org.junit.*,org.hamcrest,org.hamcrest.*");
		return p;
	}

	/** Starts the framework without an application (no workbench). */
	static BundleContext headless(String name) throws Exception {
		Map<String, String> p = properties(name);
		// The framework starts without running any application, and it stays up after startup
		// returns.
		p.put("eclipse.ignoreApp", "true");
		p.put("osgi.noShutdown", "true");
		EclipseStarter.setInitialProperties(p);
		return EclipseStarter.startup(new String[0], null);
	}

	/** Runs the IDE workbench on its own thread until it closes; returns the framework's context. */
	static BundleContext workbench(String name, AtomicReference<Throwable> failure) throws Exception {
		Map<String, String> p = properties(name);
		p.put("eclipse.application", "org.eclipse.ui.ide.workbench");
		p.put("eclipse.product", "org.eclipse.platform.ide");
		EclipseStarter.setInitialProperties(p);
		// This is kept in a static field so that each test class's @AfterClass can join it.
		Thread app = application = new Thread(() -> {
			try {
				EclipseStarter.run(new String[0], null);
			} catch (Throwable t) {
				// Exceptions of this thread never reach JUnit on their own, so they are recorded
				// for @AfterClass.
				failure.set(t);
			}
		}, "eclipse-application");
		app.start();
		BundleContext ctx;
		// Polls every 20 ms until the framework is up. There is no time limit of its own here.
		while ((ctx = EclipseStarter.getSystemBundleContext()) == null) {
			Thread.sleep(20);
		}
		return ctx;
	}

	/** Calls a static method of a scenario class through the plug-in's class loader. */
	static Object call(BundleContext ctx, String className, String method, Object... args) throws Throwable {
		// The plug-in is found by symbolic name. An AssertionError is thrown when it is not
		// installed.
		Bundle bundle = Arrays.stream(ctx.getBundles()).filter(b -> PLUGIN.equals(b.getSymbolicName())).findFirst()
				.orElseThrow(() -> new AssertionError(PLUGIN + " is not installed"));
		// No argument may be null. The method is looked up by each argument's runtime class, with
		// no widening.
		Class<?>[] types = Arrays.stream(args).map(Object::getClass).toArray(Class<?>[]::new);
		try {
			// Loading through the plug-in bundle reaches the fragment's scenario classes. Passing
			// null as the target only works for static methods.
			return bundle.loadClass(className).getMethod(method, types).invoke(null, args);
		} catch (InvocationTargetException e) {
			// Unwrapped so that the test fails with the scenario's own exception, such as an
			// AssertionError.
			throw e.getCause();
		}
	}
}
