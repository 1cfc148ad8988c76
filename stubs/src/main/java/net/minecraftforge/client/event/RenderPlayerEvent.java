// Stand-in for Forge's RenderPlayerEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Posted around drawing a player. */
public abstract class RenderPlayerEvent extends Event {
  private final Player player;
  private final PoseStack poseStack;

  /**
   * Forge's version extends PlayerEvent and also offers the renderer, buffer source, packed light
   * and partial tick.
   */
  protected RenderPlayerEvent(Player player, PoseStack poseStack) {
    this.player = player;
    this.poseStack = poseStack;
  }

  public Player getEntity() {
    return player;
  }

  public PoseStack getPoseStack() {
    return poseStack;
  }

  /** Before drawing; cancel to skip. */
  @Cancelable
  public static class Pre extends RenderPlayerEvent {
    public Pre(Player player, PoseStack poseStack) {
      super(player, poseStack);
    }
  }
}
