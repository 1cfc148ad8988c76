// Stand-in for Botania's ManaPool: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import java.util.Optional;

import net.minecraft.world.item.DyeColor;

/** A mana receiver with a capacity that is listed in the mana network. */
public interface ManaPool extends ManaReceiver {
  boolean isOutputtingPower();

  int getMaxMana();

  Optional<DyeColor> getColor();

  void setColor(Optional<DyeColor> color);
}
