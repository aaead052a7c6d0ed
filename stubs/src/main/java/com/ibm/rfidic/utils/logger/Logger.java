// Stand-in for the RFIDIC server base's logger, which no registry serves; it writes to java.util.logging.
package com.ibm.rfidic.utils.logger;

import java.util.logging.Level;

public final class Logger {

	private final java.util.logging.Logger log;

	private Logger(java.util.logging.Logger log) {
		this.log = log;
	}

	public static Logger getLogger(Class<?> type) {
		return new Logger(java.util.logging.Logger.getLogger(type.getName()));
	}

	public boolean isDebugEnabled() {
		return log.isLoggable(Level.FINE);
	}

	public void debug(Object message) {
		write(Level.FINE, message);
	}

	public void error(Object message) {
		write(Level.SEVERE, message);
	}

	private void write(Level level, Object message) {
		if (message instanceof Throwable) {
			log.log(level, ((Throwable) message).getMessage(), (Throwable) message);
		} else {
			log.log(level, String.valueOf(message));
		}
	}
}
