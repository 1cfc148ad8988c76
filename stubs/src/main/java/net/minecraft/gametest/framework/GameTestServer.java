// Stand-in for Minecraft's GameTestServer: only what solnevo's game tests need, not the real game.
package net.minecraft.gametest.framework;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.gametest.GameTestHolder;

/**
 * The game test server start: loads the mod as Forge does, starts a server level, runs every
 * {@code @GameTest} of the mod's {@code @GameTestHolder} classes, prints a line per test and a
 * summary. {@link #main} exits non-zero when any test failed.
 */
public final class GameTestServer {
  private static final String MARKER = "com/solnevo/SolneVo.class";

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

  /** The mod's classes annotated with {@code @GameTestHolder}. */
  static List<Class<?>> holders() {
    URL url = GameTestServer.class.getClassLoader().getResource(MARKER);
    List<Class<?>> out = new ArrayList<>();
    try {
      Path root = Paths.get(url.toURI()).getParent().getParent().getParent();
      try (Stream<Path> files = Files.walk(root.resolve("com/solnevo"))) {
        for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
          if (!new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains("gametest/GameTestHolder")) continue;
          String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.class$", "");
          Class<?> c = Class.forName(name, false, GameTestServer.class.getClassLoader());
          if (c.isAnnotationPresent(GameTestHolder.class)) out.add(c);
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    } catch (URISyntaxException | ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    return out;
  }
}
