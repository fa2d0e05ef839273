package com.oblaza.android.log;

/**
 * Process-wide logging facade over LogcatLogger. Each method calls the logger directly, so the
 * logger's caller lookup finds the class that called this facade.
 */
public final class AppLogger {

    private static final AppLogger instance = new AppLogger();

    /**
     * One LogcatLogger for the whole process; init resets it rather than replacing it.
     */
    private final Logger logger = new LogcatLogger();

    public static AppLogger getInstance() {
        return instance;
    }

    private AppLogger() {}

    public final void init() {
        logger.reset();
    }

    public final void error(String message) {
        logger.error(message);
    }

    public final void error(Throwable t) {
        logger.error(t);
    }

    /**
     * Same as error(Throwable). Routing these calls through a shared helper would add a frame to
     * the caller lookup.
     */
    public final void logException(Throwable t) {
        logger.error(t);
    }

    public final void warn(String message) {
        logger.warn(message);
    }

    public final void info(String message) {
        logger.info(message);
    }

    public final void debug(String message) {
        logger.debug(message);
    }

    public final void verbose(String message) {
        logger.verbose(message);
    }
}
