// Stand-in for Forge's Event: only what solnevo calls, not the real library.
package net.minecraftforge.eventbus.api;

/** Base of every event. Cancel and result support follow the @Cancelable and @HasResult marks. */
public class Event {
  public enum Result { DENY, DEFAULT, ALLOW }

  private boolean canceled;
  /**
   * Forge has setResult and hasResult, but this stub has neither, so the result always stays
   * DEFAULT.
   */
  private Result result = Result.DEFAULT;

  public Event() {
  }

  public boolean isCancelable() {
    return marked(getClass(), Cancelable.class);
  }

  public boolean isCanceled() {
    return canceled;
  }

  public void setCanceled(boolean cancel) {
    if (!isCancelable()) {
      throw new UnsupportedOperationException("Event " + getClass().getName() + " is not cancelable");
    }
    canceled = cancel;
  }

  public Result getResult() {
    return result;
  }

  private static boolean marked(Class<?> c, Class<? extends java.lang.annotation.Annotation> mark) {
    for (; c != null; c = c.getSuperclass()) {
      if (c.isAnnotationPresent(mark)) return true;
    }
    return false;
  }
}
