/*
 * Gives every subclass one shared background thread pool through the executor field.
 */
package com.oblaza.android.data;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorTask {

  /**
   * With an unbounded queue, extra tasks wait there rather than starting threads past the four
   * core ones.
   */
  private static final ThreadPoolExecutor
      backgroundExecutor =
      new ThreadPoolExecutor(4, 12, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

  protected final ThreadPoolExecutor executor = backgroundExecutor;
}
