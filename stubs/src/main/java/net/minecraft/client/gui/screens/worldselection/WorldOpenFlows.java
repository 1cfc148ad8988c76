// Stand-in for Minecraft's WorldOpenFlows: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldDimensions;
import net.minecraft.world.level.levelgen.WorldOptions;
import net.minecraft.world.level.storage.LevelStorageSource;

/** Opening and creating single-player worlds. */
public class WorldOpenFlows {
  private final Minecraft minecraft;
  private final LevelStorageSource levelSource;

  public WorldOpenFlows(Minecraft minecraft, LevelStorageSource levelSource) {
    this.minecraft = minecraft;
    this.levelSource = levelSource;
  }

  /**
   * Opens an existing world with the settings and seed it was created with, and what its server
   * saved when it last stopped.
   */
  public void m_233133_(Screen lastScreen, String levelId) {
    // lastScreen is unused here; the game opens worlds through its loading screens.
    minecraft.startIntegratedWorld(levelId, levelSource.seed(levelId), levelSource.loadSettings(levelId));
  }

  public void m_233157_(String levelId, LevelSettings settings, WorldOptions options,
      Function<RegistryAccess, WorldDimensions> dimensions) {
    // The dimensions function is ignored here, unlike the game.
    levelSource.saveSettings(levelId, settings, options.m_247394_());
    minecraft.startIntegratedWorld(levelId, options.m_247394_(), settings);
  }
}
