// Stand-in for Forge's VanillaGuiOverlay: only what solnevo calls, not the real library.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

/** The vanilla HUD layers the mod and the host name, bottom first. Their drawing does nothing here. */
public enum VanillaGuiOverlay {
  CROSSHAIR("crosshair"), BOSS_EVENT_PROGRESS("boss_event_progress"), PLAYER_HEALTH("player_health");

  private final ResourceLocation id;
  private final NamedGuiOverlay type;

  VanillaGuiOverlay(String path) {
    this.id = new ResourceLocation("minecraft", path);
    this.type = new NamedGuiOverlay(id, (gui, graphics, partial, w, h) -> { });
  }

  public ResourceLocation id() {
    return id;
  }

  public NamedGuiOverlay type() {
    return type;
  }
}
