// Stand-in for Botania's ManaReceiver: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** A block (entity) that holds mana and can be given more. */
public interface ManaReceiver {
  Level getManaReceiverLevel();

  BlockPos getManaReceiverPos();

  int getCurrentMana();

  boolean isFull();

  /** Adds (or with a negative value removes) mana. */
  void receiveMana(int mana);

  boolean canReceiveManaFromBursts();
}
