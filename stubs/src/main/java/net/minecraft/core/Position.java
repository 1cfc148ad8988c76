// Stand-in for Minecraft's Position: only what solnevo calls, not the real game.
package net.minecraft.core;

/** Something with x/y/z coordinates. */
public interface Position {
  double m_7096_();

  double m_7098_();

  double m_7094_();
}
