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
		Object message = event.getMessage();
		String[] throwableRep = event.getThrowableStrRep();
		if (throwableRep != null) {
			StringBuilder text = new StringBuilder(String.valueOf(message));
			for (String line : throwableRep) {
				text.append(System.getProperty("line.separator")).append(line);
			}
			message = text.toString();
		}
		if (event.getLevel() == Level.DEBUG) {
			databaseLog.debug(message);
		} else if (event.getLevel() == Level.ERROR) {
			databaseLog.error(message);
		} else if (event.getLevel() == Level.FATAL) {
			databaseLog.fatal(message);
		} else if (event.getLevel() == Level.INFO) {
			databaseLog.info(message);
		} else if (event.getLevel() == Level.WARN) {
			databaseLog.warn(message);
		} else {
			databaseLog.info(message);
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
