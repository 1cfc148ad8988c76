// Stand-in for Botania's BotaniaForgeClientCapabilities: only what solnevo calls, not the real library.
package vazkii.botania.api;

import net.minecraftforge.common.capabilities.Capability;

import vazkii.botania.api.block.WandHUD;

/** Botania's client-side Forge capabilities. */
public final class BotaniaForgeClientCapabilities {
  public static final Capability<WandHUD> WAND_HUD = new Capability<>("botania:wand_hud");

  private BotaniaForgeClientCapabilities() {
  }
}
