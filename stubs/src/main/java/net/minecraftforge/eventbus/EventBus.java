// Stand-in for Forge's event bus implementation: only what solnevo calls, not the real library.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Working event bus: listeners are kept in registration order and run by priority.
 * A canceled event skips later listeners that do not ask for canceled events.
 */
public class EventBus implements IEventBus {
  private final String name;
  private final List<Listener> listeners = new CopyOnWriteArrayList<>();
  private long order;

  public EventBus(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "EventBus[" + name + "]";
  }

  /** One registered listener. eventType may be null for a plain Consumer whose type is learnt on use. */
  private final class Listener {
    final Object owner;
    final EventPriority priority;
    final boolean receiveCanceled;
    Class<?> eventType;
    final Type genericFilter;
    final Consumer<Event> call;
    final long seq = order++;
    final Set<Class<?>> rejected = new HashSet<>();

    Listener(Object owner, EventPriority priority, boolean receiveCanceled, Class<?> eventType,
        Type genericFilter, Consumer<Event> call) {
      this.owner = owner;
      this.priority = priority;
      this.receiveCanceled = receiveCanceled;
      this.eventType = eventType;
      this.genericFilter = genericFilter;
      this.call = call;
    }

    boolean accepts(Event event) {
      if (eventType != null && !eventType.isInstance(event)) return false;
      if (eventType == null && rejected.contains(event.getClass())) return false;
      if (genericFilter != null) {
        if (!(event instanceof GenericEvent<?> g) || !genericFilter.equals(g.getGenericType())) return false;
      }
      return true;
    }
  }

  @Override
  public void register(Object target) {
    boolean statics = target instanceof Class<?>;
    Class<?> cls = statics ? (Class<?>) target : target.getClass();
    int found = 0;
    // This scans the declared methods of the class and its superclasses, private ones included;
    // Forge's bus looks only at public methods.
    for (Method m : allMethods(cls)) {
      SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
      // Forge throws when register meets a @SubscribeEvent method of the wrong kind, static for an
      // object or instance for a class; this stub skips it silently.
      if (sub == null || Modifier.isStatic(m.getModifiers()) != statics) continue;
      if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
        throw new IllegalArgumentException("Listener " + m + " must take exactly one Event parameter");
      }
      m.setAccessible(true);
      Class<?> type = m.getParameterTypes()[0];
      Type filter = null;
      if (GenericEvent.class.isAssignableFrom(type)
          && m.getGenericParameterTypes()[0] instanceof ParameterizedType p) {
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof Class<?> || arg instanceof ParameterizedType) {
          filter = arg instanceof ParameterizedType ap ? ap.getRawType() : arg;
        }
      }
      Object receiver = statics ? null : target;
      add(new Listener(target, sub.priority(), sub.receiveCanceled(), type, filter, e -> invoke(m, receiver, e)));
      found++;
    }
    if (found == 0) {
      throw new IllegalArgumentException(cls.getName() + " has no @SubscribeEvent methods fitting "
          + (statics ? "static" : "instance") + " registration");
    }
  }

  private static List<Method> allMethods(Class<?> cls) {
    List<Method> out = new ArrayList<>();
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Method m : c.getDeclaredMethods()) out.add(m);
    }
    return out;
  }

  private static void invoke(Method m, Object receiver, Event e) {
    try {
      m.invoke(receiver, e);
    } catch (InvocationTargetException ex) {
      Throwable cause = ex.getCause();
      if (cause instanceof RuntimeException r) throw r;
      if (cause instanceof Error err) throw err;
      throw new RuntimeException(cause);
    } catch (IllegalAccessException ex) {
      throw new IllegalStateException(ex);
    }
  }

  @Override
  public <T extends Event> void addListener(Consumer<T> consumer) {
    // Forge resolves a bare Consumer's event type from its generic signature when it is added, and
    // fails if it cannot. This stub leaves the type unknown and sorts out mismatches while
    // posting, in callUntyped.
    addListener(EventPriority.NORMAL, false, null, consumer);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
      Consumer<T> consumer) {
    add(new Listener(consumer, priority, receiveCanceled, eventType, null,
        e -> ((Consumer<Event>) (Consumer<?>) consumer).accept(e)));
  }

  private void add(Listener l) {
    listeners.add(l);
  }

  @Override
  public boolean post(Event event) {
    List<Listener> due = new ArrayList<>();
    for (Listener l : listeners) {
      if (l.accepts(event)) due.add(l);
    }
    due.sort(Comparator.<Listener>comparingInt(l -> l.priority.ordinal()).thenComparingLong(l -> l.seq));
    for (Listener l : due) {
      if (event.isCanceled() && !l.receiveCanceled) continue;
      if (l.eventType == null) {
        callUntyped(l, event);
      } else {
        l.call.accept(event);
      }
    }
    return event.isCanceled();
  }

  /**
   * A Consumer added without its event class (a lambda or method reference) casts its argument
   * before its body runs. A ClassCastException raised at that cast (reported at this frame or in
   * the lambda's own frame) means the listener wants another event type; it is remembered and skipped.
   */
  private void callUntyped(Listener l, Event event) {
    try {
      l.call.accept(event);
    } catch (ClassCastException ex) {
      StackTraceElement[] st = ex.getStackTrace();
      boolean atCast = st.length > 0 && (st[0].getClassName().equals(EventBus.class.getName())
          || st[0].getClassName().contains("$$Lambda"));
      if (!atCast) throw ex;
      l.rejected.add(event.getClass());
    }
  }
}
