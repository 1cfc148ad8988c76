// Stand-in for Minecraft's TooltipFlag: only what solnevo calls, not the real game.
package net.minecraft.world.item;

/** Tooltip options (advanced = F3+H, creative = built in creative mode). */
public interface TooltipFlag {
  /**
   * The game also has an ADVANCED constant and an isCreative method.
   */
  TooltipFlag f_256752_ = new Default(false, false);

  boolean m_7050_();

  record Default(boolean advanced, boolean creative) implements TooltipFlag {
    @Override
    public boolean m_7050_() {
      return advanced;
    }

  }
}
