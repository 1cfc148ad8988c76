// Stand-in for Minecraft's ClientLevel: only what solnevo calls, not the real game.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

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

  @Override
  public void m_7106_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    Minecraft.m_91087_().f_91061_.m_107370_(options, x, y, z, dx, dy, dz);
  }
}
