package com.obvelin.database;

import org.apache.commons.logging.Log;

/**
 * Commons-logging facade over DatabasePlugin's static methods, kept as a single shared instance.
 */
public class DatabaseLog implements Log {

	private DatabaseLog() {
		super();
	}
	
	private static DatabaseLog instance = new DatabaseLog(); 

	public static DatabaseLog getInstance() {
		return instance;
	}
	
	/**
	 * Each isXxxEnabled check goes through getPlugin(), which blocks until the plugin has been
	 * constructed.
	 */
	public boolean isDebugEnabled() {
		return DatabasePlugin.getPlugin().isDebugEnabled();
	}

	public boolean isErrorEnabled() {
		return DatabasePlugin.getPlugin().isErrorEnabled();
	}

	public boolean isFatalEnabled() {
		return DatabasePlugin.getPlugin().isFatalEnabled();		
	}

	public boolean isInfoEnabled() {
		return DatabasePlugin.getPlugin().isInfoEnabled();
	}

	public boolean isTraceEnabled() {
		return DatabasePlugin.getPlugin().isTraceEnabled();
	}

	public boolean isWarnEnabled() {
		return DatabasePlugin.getPlugin().isWarnEnabled();
	}	
	/**
	 * message must not be null, since toString() is called on it before DatabasePlugin sees it.
	 */
	public void debug(Object message) {
		DatabasePlugin.debug(message.toString());
	}
	public void debug(Object message, Throwable t) {
		DatabasePlugin.debug(message.toString(), t);
	}

	public void error(Object message) {
		DatabasePlugin.error(message.toString());
	}

	public void error(Object message, Throwable t) {
		DatabasePlugin.error(message.toString(), t);
	}

	public void fatal(Object message) {
		DatabasePlugin.fatal(message.toString());
	}

	public void fatal(Object message, Throwable t) {
		DatabasePlugin.fatal(message.toString(), t);
	}

	public void info(Object message) {
		DatabasePlugin.info(message.toString());
	}

	public void info(Object message, Throwable t) {
		DatabasePlugin.info(message.toString(), t);
	}

	public void trace(Object message) {
		DatabasePlugin.trace(message.toString());
	}

	public void trace(Object message, Throwable t) {
		DatabasePlugin.trace(message.toString(), t);
	}

	public void warn(Object message) {
		DatabasePlugin.warn(message.toString());
	}

	public void warn(Object message, Throwable t) {
		DatabasePlugin.warn(message.toString(), t);
	}

}
