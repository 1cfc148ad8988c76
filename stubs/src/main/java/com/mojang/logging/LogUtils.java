// Stand-in for Mojang's LogUtils: only what solnevo calls, not the real library.
package com.mojang.logging;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** SLF4J logger named after the calling class. */
public final class LogUtils {
  private LogUtils() {}

  public static Logger getLogger() {
    String caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE)
        .getCallerClass().getName();
    return LoggerFactory.getLogger(caller);
  }
}
