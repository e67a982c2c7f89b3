package com.obvelin.database;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Bridges log4j events into DatabaseLog, so they end up in the plugin console view and, when
 * enabled, the plugin log.
 */
public class DatabaseConsoleAppender extends AppenderSkeleton {

	private DatabaseLog databaseLog;

	public DatabaseConsoleAppender() {
		super();
	}

	@Override
	public void close() {
	}

	public void append(LoggingEvent event) {
		// Fetched lazily on the first event rather than in the constructor.
		if (databaseLog == null) {
			databaseLog = DatabaseLog.getInstance();
		}
		if (event.getLevel() == Level.DEBUG) {
			databaseLog.debug(event.getMessage());
		} else if (event.getLevel() == Level.ERROR) {
			databaseLog.error(event.getMessage());
		} else if (event.getLevel() == Level.FATAL) {
			databaseLog.fatal(event.getMessage());
		} else if (event.getLevel() == Level.INFO) {
			databaseLog.info(event.getMessage());
		} else if (event.getLevel() == Level.WARN) {
			databaseLog.warn(event.getMessage());
		} else {
			databaseLog.info(event.getMessage());
		}
	}
	/**
	 * Events go through as raw message objects, so no layout is needed to format them.
	 */
	@Override
	public boolean requiresLayout() {
		return false;
	}
}
