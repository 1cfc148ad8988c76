// Stand-in for Botania's BotaniaForgeCapabilities: only what solnevo calls, not the real library.
package vazkii.botania.api;

import net.minecraftforge.common.capabilities.Capability;

import vazkii.botania.api.block.Wandable;
import vazkii.botania.api.mana.ManaItem;
import vazkii.botania.api.mana.ManaReceiver;

/** Botania's Forge capabilities. */
public final class BotaniaForgeCapabilities {
  public static final Capability<ManaItem> MANA_ITEM = new Capability<>("botania:mana_item");
  public static final Capability<ManaReceiver> MANA_RECEIVER = new Capability<>("botania:mana_receiver");
  public static final Capability<Wandable> WANDABLE = new Capability<>("botania:wandable");

  private BotaniaForgeCapabilities() {
  }
}
