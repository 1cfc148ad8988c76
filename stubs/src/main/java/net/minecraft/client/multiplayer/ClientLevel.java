// Stand-in for Minecraft's ClientLevel: only what solnevo calls, not the real game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The client's copy of a level; particles go to the client's particle engine. */
public class ClientLevel extends Level {
  public ClientLevel(ResourceKey<Level> dimension, long seed) {
    super(dimension, true, seed);
  }

  /** The server's game time and time of day (the time packet). */
  public void setTimeFromServer(long gameTime, long dayTime) {
    this.gameTime = gameTime;
    this.dayTime = dayTime;
  }

  /**
   * animateTick: each client tick, random blocks around the player (667 picks within 16 blocks,
   * as many within 32) get their display tick.
   */
  public void m_104784_(int x, int y, int z) {
    // The level's own random is used here; the game makes a fresh random source for each call.
    RandomSource random = m_213780_();
    for (int i = 0; i < 667; i++) {
      animateTick(x, y, z, 16, random);
      animateTick(x, y, z, 32, random);
    }
  }

  private void animateTick(int x, int y, int z, int range, RandomSource random) {
    BlockPos pos = new BlockPos(x + random.m_188503_(range) - random.m_188503_(range),
        y + random.m_188503_(range) - random.m_188503_(range), z + random.m_188503_(range) - random.m_188503_(range));
    BlockState state = m_8055_(pos);
    state.m_60734_().m_214162_(state, this, pos, random);
  }

  @Override
  public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    // Goes straight to the particle engine; the game passes particles through its level renderer.
    Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, dx, dy, dz);
  }
}
