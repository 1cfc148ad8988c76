// Stand-in for Minecraft's ToastComponent: only what solnevo calls, not the real game.
package net.minecraft.client.gui.components.toasts;

/** Pop-up toasts (none are shown here). */
public class ToastComponent {
  /** clear */
  public void m_94919_() {
  }
}
