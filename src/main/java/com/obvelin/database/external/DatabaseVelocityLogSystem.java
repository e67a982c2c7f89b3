/*
 * Velocity log system that sends messages to the plugin log according to their level. Errors are
 * always logged, while debug, warn, info and unknown levels are logged only when the matching
 * plugin flag is on.
 */
package com.obvelin.database.external;

import com.obvelin.database.DatabasePlugin;

import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.log.LogSystem;

public class DatabaseVelocityLogSystem implements LogSystem {

	/**
	 * No setup is needed because every message goes straight to the plugin's static log methods.
	 */
	public void init(RuntimeServices rs) throws Exception {
	}

	public void logVelocityMessage(int level, String message) {
		switch (level) {
		case LogSystem.DEBUG_ID:
			// Debug messages are written at info level but are gated by the debug flag, not the
			// info flag.
			if (DatabasePlugin.getPlugin().isDebugEnabled()) {
				DatabasePlugin.info(message);
			}
			break;
		case LogSystem.ERROR_ID:
			DatabasePlugin.error(message);
			break;
		case LogSystem.WARN_ID:
			if (DatabasePlugin.getPlugin().isWarnEnabled()) {
				DatabasePlugin.warn(message);
			}
			break;
		case LogSystem.INFO_ID:
			if (DatabasePlugin.getPlugin().isInfoEnabled()) {
				DatabasePlugin.info(message);
			}
			break;
		// Any unrecognized level is treated like info.
		default:
			if (DatabasePlugin.getPlugin().isInfoEnabled()) {
				DatabasePlugin.info(message);
			}
			break;
		}
	}

}
