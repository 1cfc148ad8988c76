// Stand-in for Botania's ManaCollector: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import vazkii.botania.api.internal.ManaBurst;

/** A receiver that generating flowers may bind to (spreaders). */
public interface ManaCollector extends ManaReceiver {
  void onClientDisplayTick();

  float getManaYieldMultiplier(ManaBurst burst);

  int getMaxMana();
}
