// Stand-in for Botania's LensEffectItem: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

import vazkii.botania.api.internal.ManaBurst;

/** An item whose effect applies to bursts (lenses, and the Terra Blade's beam). */
public interface LensEffectItem {
  /** Changes the properties of a burst before it is fired. */
  void apply(ItemStack stack, BurstProperties props, Level level);

  /** Called every tick of a burst carrying this item. */
  default void updateBurst(ManaBurst burst, ItemStack stack) {
  }

  /** Called when a burst carrying this item strikes something; returns whether the burst ends. */
  default boolean collideBurst(ManaBurst burst, HitResult hit, boolean isManaBlock, boolean shouldKill,
      ItemStack stack) {
    return shouldKill;
  }
}
