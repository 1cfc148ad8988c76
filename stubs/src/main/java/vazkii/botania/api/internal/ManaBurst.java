// Stand-in for Botania's ManaBurst: only what solnevo calls, not the real library.
package vazkii.botania.api.internal;

import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;

/** A flying mana burst. */
public interface ManaBurst {
  /** The burst as an entity. */
  Projectile entity();

  int getMana();

  void setMana(int mana);

  int getColor();

  void setColor(int color);

  /** The lens the burst was fired through (empty if none). */
  ItemStack getSourceLens();
}
