// Stand-in for Forge's CriticalHitEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.HasResult;

/**
 * Posted on every player attack. ALLOW forces a critical hit, DENY prevents it, DEFAULT keeps the
 * vanilla decision. The damage modifier multiplies the hit when it is critical.
 */
@HasResult
public class CriticalHitEvent extends PlayerEvent {
  private final Entity target;
  private float damageModifier;
  /**
   * Forge also keeps the starting modifier for getOldDamageModifier; this stub does not.
   */
  private final boolean vanillaCritical;

  public CriticalHitEvent(Player player, Entity target, float damageModifier, boolean vanillaCritical) {
    super(player);
    this.target = target;
    this.damageModifier = damageModifier;
    this.vanillaCritical = vanillaCritical;
  }

  public Entity getTarget() {
    return target;
  }

  public float getDamageModifier() {
    return damageModifier;
  }

  public void setDamageModifier(float mod) {
    this.damageModifier = mod;
  }

  public boolean isVanillaCritical() {
    return vanillaCritical;
  }
}
