// Stand-in for Minecraft's GameTestRunner: only what solnevo calls, not the real game.
package net.minecraft.gametest.framework;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

/**
 * Runs every static @GameTest method of the given classes, one after the other, each at its own
 * spot of the overworld (100 blocks apart), ticking the server until the test ends.
 */
public final class GameTestRunner {
  private GameTestRunner() {}

  /** Result per test name ("Class.method"): null when it passed, else the failure. */
  public static Map<String, Throwable> runTests(MinecraftServer server, Class<?>... holders) {
    Map<String, Throwable> results = new LinkedHashMap<>();
    ServerLevel level = server.m_129783_();
    int slot = 0;
    for (Class<?> holder : holders) {
      List<Method> methods = new ArrayList<>();
      for (Method m : holder.getDeclaredMethods()) {
        if (m.isAnnotationPresent(GameTest.class) && Modifier.isStatic(m.getModifiers())) methods.add(m);
      }
      methods.sort(Comparator.comparing(Method::getName));
      for (Method m : methods) {
        GameTest info = m.getAnnotation(GameTest.class);
        // Each test gets a bare spot 100 blocks further along x and runs alone, where Minecraft
        // first places the test's structure template and runs tests in batches side by side.
        GameTestHelper h = new GameTestHelper(level, new BlockPos(slot++ * 100, 0, 0), info.m_177042_());
        try {
          m.setAccessible(true);
          m.invoke(null, h);
        } catch (InvocationTargetException e) {
          h.fail(e.getCause());
        } catch (ReflectiveOperationException e) {
          h.fail(e);
        }
        while (!h.isDone()) {
          try {
            server.tickServer();
            h.tick();
          } catch (Throwable t) {
            h.fail(t);
          }
        }
        results.put(holder.getSimpleName() + "." + m.getName(), h.getError());
      }
    }
    return results;
  }
}
