// Stand-in for Minecraft's GameTestServer: only what solnevo's game tests need, not the real game.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/**
 * The game test server start: loads the mod as Forge does, starts a server level, runs every
 * {@code @GameTest} of the mod's {@code @GameTestHolder} classes, prints a line per test and a
 * summary. {@link #main} exits non-zero when any test failed.
 */
public final class GameTestServer {
  private GameTestServer() {
  }

  public static void main(String[] args) {
    System.exit(run().values().stream().allMatch(e -> e == null) ? 0 : 1);
  }

  /** Runs every game test; the result per test is null when it passed, else its failure. */
  public static Map<String, Throwable> run() {
    ModLoader.load(Dist.DEDICATED_SERVER);
    MinecraftServer server = new MinecraftServer();
    Map<String, Throwable> results = GameTestRunner.runTests(server, holders().toArray(new Class<?>[0]));
    int failed = 0;
    for (Map.Entry<String, Throwable> e : results.entrySet()) {
      Throwable t = e.getValue();
      if (t != null) failed++;
      System.out.println("[gametest] " + e.getKey() + ": " + (t == null ? "passed" : "FAILED - " + t));
    }
    System.out.println("[gametest] " + (results.size() - failed) + " passed, " + failed + " failed");
    return results;
  }

  /** The mod's classes annotated with {@code @GameTestHolder}, as the loader's scan found them. */
  static List<Class<?>> holders() {
    List<Class<?>> out = new ArrayList<>();
    for (ModLoader.ScanEntry e : ModLoader.scan()) {
      if (!e.isGameTestHolder()) continue;
      try {
        out.add(Class.forName(e.className(), false, GameTestServer.class.getClassLoader()));
      } catch (ClassNotFoundException ex) {
        throw new IllegalStateException(ex);
      }
    }
    return out;
  }
}
