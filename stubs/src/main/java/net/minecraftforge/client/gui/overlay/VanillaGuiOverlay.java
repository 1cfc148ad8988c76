// Stand-in for Forge's VanillaGuiOverlay: only what solnevo calls, not the real library.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD layers the mod and the host name, bottom first. Only the hotbar draws here. */
public enum VanillaGuiOverlay {
  HOTBAR("hotbar", (gui, graphics, partial, w, h) -> gui.m_280518_(partial, graphics)),
  /**
   * Crosshair, boss bar and health draw nothing in this stub, whereas in Forge each draws its
   * vanilla element.
   */
  CROSSHAIR("crosshair", null), BOSS_EVENT_PROGRESS("boss_event_progress", null), PLAYER_HEALTH("player_health", null);

  private final ResourceLocation id;
  private final NamedGuiOverlay type;

  VanillaGuiOverlay(String path, IGuiOverlay overlay) {
    this.id = new ResourceLocation("minecraft", path);
    this.type = new NamedGuiOverlay(id, overlay != null ? overlay : (gui, graphics, partial, w, h) -> { });
  }

  public ResourceLocation id() {
    return id;
  }

  public NamedGuiOverlay type() {
    return type;
  }
}
