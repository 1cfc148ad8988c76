// Stand-in for Minecraft's LevelSettings: only what solnevo calls, not the real game.
package net.minecraft.world.level;

import net.minecraft.world.Difficulty;

/** Settings chosen when a world is created. */
public final class LevelSettings {
  /**
   * Unlike the real class, the level name, hardcore flag, command flag and data configuration are
   * stored here but have no accessors.
   */
  private final String levelName;
  private final GameType gameType;
  private final boolean hardcore;
  private final Difficulty difficulty;
  private final boolean allowCommands;
  private final GameRules gameRules;
  private final WorldDataConfiguration dataConfiguration;

  public LevelSettings(String levelName, GameType gameType, boolean hardcore, Difficulty difficulty,
                       boolean allowCommands, GameRules gameRules, WorldDataConfiguration dataConfiguration) {
    this.levelName = levelName;
    this.gameType = gameType;
    this.hardcore = hardcore;
    this.difficulty = difficulty;
    this.allowCommands = allowCommands;
    this.gameRules = gameRules;
    this.dataConfiguration = dataConfiguration;
  }

  public GameType gameType() {
    return gameType;
  }

  public Difficulty difficulty() {
    return difficulty;
  }

  public GameRules gameRules() {
    return gameRules;
  }

}
