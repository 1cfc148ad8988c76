// Stand-in for Forge's PlayerEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;

/** Base of events about a player. */
public class PlayerEvent extends LivingEvent {
  private final Player player;

  public PlayerEvent(Player player) {
    super(player);
    this.player = player;
  }

  @Override
  public Player getEntity() {
    return player;
  }

  /** Posted when a player starts receiving updates about another entity. */
  public static class StartTracking extends PlayerEvent {
    private final Entity target;

    public StartTracking(Player player, Entity target) {
      super(player);
      this.target = target;
    }

    public Entity getTarget() {
      return target;
    }
  }
}
