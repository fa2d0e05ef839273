/*
 * Writes messages to Android logcat, gated by a numeric level: error and wtf need a level above 0,
 * warn at least 2, info 3, debug 4 and verbose 5. Each entry is tagged with the calling class's
 * simple name and ends with the calling method, file and line, read from a fixed frame of the
 * current thread's stack. The level starts at 0 and reset sets it back to 0, where every method
 * returns without logging.
 */
package com.oblaza.android.log;

import android.util.Log;

public final class LogcatLogger implements Logger {

  private int level = 0;

  @Override
  public final void reset() {
    level = 0;
  }

  @Override
  public final void error(String message) {
    if (level > 0) {
      StackTraceElement element = callerElement();
      Log.e(tagFromElement(element), message + messageFromElement(element));
    }
  }

  @Override
  public final void warn(String message) {
    if (level >= 2) {
      StackTraceElement element = callerElement();
      Log.w(tagFromElement(element), message + messageFromElement(element));
    }
  }

  @Override
  public final void info(String message) {
    if (level >= 3) {
      StackTraceElement element = callerElement();
      Log.i(tagFromElement(element), message + messageFromElement(element));
    }
  }

  @Override
  public final void debug(String message) {
    if (level >= 4) {
      StackTraceElement element = callerElement();
      Log.d(tagFromElement(element), message + messageFromElement(element));
    }
  }

  @Override
  public final void verbose(String message) {
    if (level >= 5) {
      StackTraceElement element = callerElement();
      Log.v(tagFromElement(element), message + messageFromElement(element));
    }
  }

  @Override
  public final void wtf(String message) {
    if (level > 0) {
      StackTraceElement element = callerElement();
      Log.wtf(tagFromElement(element), message + messageFromElement(element));
    }
  }

  @Override
  public final void error(Throwable t) {
    if (level > 0) {
      StackTraceElement element = callerElement();
      Log.e(tagFromElement(element), messageFromElement(element), t);
    }
  }

  @Override
  public final void warn(Throwable t) {
    if (level >= 2) {
      StackTraceElement element = callerElement();
      Log.w(tagFromElement(element), messageFromElement(element), t);
    }
  }

  private static StackTraceElement callerElement() {
    // The fixed index counts frames from the top, so callerElement must be called directly from a
    // public logging method; any extra method between them shifts which frame is read.
    return Thread.currentThread().getStackTrace()[4];
  }

  private static String tagFromElement(StackTraceElement element) {
    // Example: for com.x.Outer$Inner, start falls after the last dot and end at the first $,
    // giving Outer; com.x.Outer has no $, so the tag is also Outer.
    int start = element.getClassName().lastIndexOf(".") + 1;
    int end = element.getClassName().indexOf("$");

    if (end == -1) {
      return element.getClassName().substring(start);
    }

    return element.getClassName().substring(start, end);
  }

  private static String messageFromElement(StackTraceElement element) {
    // Unlike the tag, this keeps the inner-class suffix, as in "    ->
    // Outer$Inner.run(Outer.java:42)".
    return "    ->  " + element.getClassName().substring(element.getClassName().lastIndexOf(".") + 1)
        + "." + element.getMethodName() + "(" + element.getFileName() + ":" + element.getLineNumber() + ")";
  }
}
