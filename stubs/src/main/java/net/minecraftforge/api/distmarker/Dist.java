// Stand-in for Forge's Dist: only what solnevo calls, not the real library.
package net.minecraftforge.api.distmarker;

/** Physical side the game runs as. */
public enum Dist {
  CLIENT, DEDICATED_SERVER;

  public boolean isClient() {
    return this == CLIENT;
  }

}
