/*
 * Leveled logging operations, with Throwable overloads for error and warn, plus reset.
 */
package com.oblaza.android.log;

public interface Logger {

  void reset();

  void error(String message);

  void error(Throwable t);

  void warn(String message);

  void warn(Throwable t);

  void info(String message);

  void debug(String message);

  void verbose(String message);

  void wtf(String message);
}
