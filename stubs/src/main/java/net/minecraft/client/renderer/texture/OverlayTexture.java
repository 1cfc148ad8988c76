// Stand-in for Minecraft's OverlayTexture: only what solnevo calls, not the real game.
package net.minecraft.client.renderer.texture;

/** Packs the hurt/white-flash overlay coordinates. */
public class OverlayTexture {
  /** no overlay */
  public static final int f_118083_ = m_118093_(0, 0);

  private OverlayTexture() {
  }

  /** u from a white-flash amount 0..1 */
  public static int m_118088_(float whiteOverlay) {
    return (int) (whiteOverlay * 15f);
  }

  /** v from the hurt flag */
  public static int m_118096_(boolean hurt) {
    // Gives 1 or 0 here; Minecraft gives 3 when hurt and 10 otherwise.
    return hurt ? 1 : 0;
  }

  /** pack(u, v) */
  public static int m_118093_(int u, int v) {
    return u | v << 16;
  }
}
