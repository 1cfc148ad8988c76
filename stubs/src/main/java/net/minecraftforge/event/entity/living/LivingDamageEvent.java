// Stand-in for Forge's LivingDamageEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted after armor and absorption, just before health is reduced; the amount may change. */
@Cancelable
public class LivingDamageEvent extends LivingEvent {
  /**
   * Forge also has getSource and setAmount; this stub has neither.
   */
  private final DamageSource source;
  private float amount;

  public LivingDamageEvent(LivingEntity entity, DamageSource source, float amount) {
    super(entity);
    this.source = source;
    this.amount = amount;
  }

  public float getAmount() {
    return amount;
  }
}
