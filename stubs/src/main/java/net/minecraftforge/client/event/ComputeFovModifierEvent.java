// Stand-in for Forge's ComputeFovModifierEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/** The player's field-of-view factor; listeners may change it. */
public class ComputeFovModifierEvent extends Event {
  private final Player player;
  private float newFovModifier;

  public ComputeFovModifierEvent(Player player, float fovModifier) {
    this.player = player;
    // Only the new value is kept. Forge also keeps the original factor for getFovModifier.
    this.newFovModifier = fovModifier;
  }

  public Player getPlayer() {
    return player;
  }

  public float getNewFovModifier() {
    return newFovModifier;
  }

  public void setNewFovModifier(float newFovModifier) {
    this.newFovModifier = newFovModifier;
  }
}
