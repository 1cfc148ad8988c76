// Stand-in for Minecraft's ToastComponent: only what solnevo calls, not the real game.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

/** Pop-up toasts; kept as a list of objects. */
public class ToastComponent {
  private final List<Object> toasts = new ArrayList<>();

  public void add(Object toast) {
    toasts.add(toast);
  }

  public List<Object> toasts() {
    return toasts;
  }

  public void m_94919_() {
    toasts.clear();
  }
}
