// Stand-in for Minecraft's LevelStorageSource: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.WorldDataConfiguration;

/**
 * The saves directory: a world exists when its folder does. A world keeps its creation settings
 * and seed (level.properties) here; its server saves the levels' blocks, block entities, saved
 * data, entities and time beside them (MinecraftServer.levelDir), and its players' own saves
 * (MinecraftServer.playerFile).
 */
public class LevelStorageSource {
  /**
   * Settings go in a plain properties file, where the game keeps a world's settings and seed in
   * its NBT level.dat.
   */
  private static final String FILE = "level.properties";
  private final File savesDir;

  public LevelStorageSource(File savesDir) {
    this.savesDir = savesDir;
  }

  public boolean m_78255_(String levelId) {
    return new File(savesDir, levelId).isDirectory();
  }

  /** Makes the world's folder. */
  public File create(String levelId) {
    File dir = new File(savesDir, levelId);
    dir.mkdirs();
    return dir;
  }

  /** Writes a new world's settings and seed into its folder. */
  public void saveSettings(String levelId, LevelSettings settings, long seed) {
    Properties p = new Properties();
    p.setProperty("seed", Long.toString(seed));
    p.setProperty("gameType", settings.gameType().name());
    p.setProperty("difficulty", settings.difficulty().name());
    for (Map.Entry<String, Boolean> e : settings.gameRules().values().entrySet()) {
      p.setProperty("gamerule." + e.getKey(), e.getValue().toString());
    }
    try (FileWriter w = new FileWriter(new File(create(levelId), FILE))) {
      p.store(w, "world settings");
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** A world's saved seed, or the id's hash when none was saved. */
  public long seed(String levelId) {
    Properties p = read(levelId);
    return p == null ? levelId.hashCode() : Long.parseLong(p.getProperty("seed", "0"));
  }

  /** A world's saved settings, or null when none were saved. */
  public LevelSettings loadSettings(String levelId) {
    Properties p = read(levelId);
    if (p == null) return null;
    GameRules rules = new GameRules();
    for (String name : p.stringPropertyNames()) {
      GameRules.Key<GameRules.BooleanValue> key = name.startsWith("gamerule.")
          ? GameRules.byName(name.substring("gamerule.".length())) : null;
      if (key != null) rules.m_46170_(key).m_46246_(Boolean.parseBoolean(p.getProperty(name)), null);
    }
    // Hardcore is always false and commands always allowed here, as the file holds neither; the
    // game reads both from level.dat.
    return new LevelSettings(levelId, GameType.valueOf(p.getProperty("gameType", "SURVIVAL")), false,
        Difficulty.valueOf(p.getProperty("difficulty", "NORMAL")), true, rules, WorldDataConfiguration.f_244649_);
  }

  private Properties read(String levelId) {
    File f = new File(new File(savesDir, levelId), FILE);
    if (!f.isFile()) return null;
    Properties p = new Properties();
    try (FileReader r = new FileReader(f)) {
      p.load(r);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return p;
  }
}
