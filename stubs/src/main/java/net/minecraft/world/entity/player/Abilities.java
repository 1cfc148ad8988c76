// Stand-in for Minecraft's Abilities: only what solnevo calls, not the real game.
package net.minecraft.world.entity.player;

/** A player's game-mode powers: invulnerable, flying, may fly, instant build, may build. */
public class Abilities {
  public boolean f_35934_;
  public boolean f_35935_;
  public boolean f_35936_;
  public boolean f_35937_;
  public boolean f_35938_ = true;

}
