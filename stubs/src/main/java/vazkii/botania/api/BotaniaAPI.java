// Stand-in for Botania's BotaniaAPI: only what solnevo calls, not the real library.
package vazkii.botania.api;

import vazkii.botania.api.internal.ManaNetwork;
import vazkii.botania.common.impl.mana.ManaNetworkImpl;

/** Entry point of Botania's API. */
public class BotaniaAPI {
  private static final BotaniaAPI INSTANCE = new BotaniaAPI();

  public static BotaniaAPI instance() {
    return INSTANCE;
  }

  public ManaNetwork getManaNetworkInstance() {
    return ManaNetworkImpl.instance;
  }
}
