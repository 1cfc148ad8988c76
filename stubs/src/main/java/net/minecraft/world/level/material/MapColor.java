// Stand-in for Minecraft's MapColor: only what solnevo calls, not the real game.
package net.minecraft.world.level.material;

/** Colour a block shows on maps. */
public class MapColor {
  public static final MapColor NONE = new MapColor(0, 0);
  public static final MapColor f_283927_ = new MapColor(29, 0x191919);
  public static final MapColor f_283889_ = new MapColor(24, 0x7F3FB2);

  public final int id;
  public final int col;

  public MapColor(int id, int col) {
    this.id = id;
    this.col = col;
  }
}
