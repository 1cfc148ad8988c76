// Stand-in for Minecraft's IntegratedServer: only what solnevo calls, not the real game.
package net.minecraft.client.server;

import java.io.File;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The single-player server running inside the client. Its overworld is a flat world (the
 * classic preset: bedrock, two dirt, grass on top at y -61) laid out around the origin when the
 * world is new; the world is kept in its folder.
 */
public class IntegratedServer extends MinecraftServer {
  /** The owner of a single-player world is an operator at this level. */
  public static final int OWNER_PERMISSION_LEVEL = 2;
  /** The y a player stands at on the flat floor. */
  public static final int FLOOR_TOP = -60;
  /** How far from the origin the flat floor reaches (no chunks are generated further out). */
  public static final int FLOOR_RADIUS = 48;

  public IntegratedServer(long seed, File worldDir) {
    super(seed, worldDir);
    // A world opened again has its saved blocks.
    if (m_129783_().blockStates().isEmpty()) layFlatFloor(m_129783_());
  }

  /**
   * Minecraft generates terrain through the level's chunk generator, while this stub writes one
   * fixed floor once: 97 by 97 columns (x and z from -48 to 48), from y -64 up to -61.
   */
  private static void layFlatFloor(ServerLevel level) {
    BlockState[] layers = {Blocks.BEDROCK.m_49966_(), Blocks.DIRT.m_49966_(),
        Blocks.DIRT.m_49966_(), Blocks.f_50440_.m_49966_()};
    for (int x = -FLOOR_RADIUS; x <= FLOOR_RADIUS; x++) {
      for (int z = -FLOOR_RADIUS; z <= FLOOR_RADIUS; z++) {
        for (int i = 0; i < layers.length; i++) {
          level.m_7731_(new BlockPos(x, FLOOR_TOP - 4 + i, z), layers[i], 2);
        }
      }
    }
  }

  /** The world's creation settings: its game rules and difficulty. */
  public void applySettings(LevelSettings settings) {
    m_129900_().assignFrom(settings.gameRules());
    setDifficulty(settings.difficulty());
  }
}
