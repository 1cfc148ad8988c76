// Stand-in for Botania's ForgeCommonInitializer: only what solnevo calls, not the real library.
package vazkii.botania.forge;

import net.minecraftforge.fml.common.Mod;

import vazkii.botania.common.block.BotaniaBlockEntities;
import vazkii.botania.common.block.BotaniaBlocks;
import vazkii.botania.common.entity.BotaniaEntities;
import vazkii.botania.common.handler.BotaniaSounds;
import vazkii.botania.common.item.BotaniaItems;

/** Botania's mod class: constructing it registers Botania's blocks, items, entities and sounds. */
@Mod("botania")
public class ForgeCommonInitializer {
  public ForgeCommonInitializer() {
    // Registers directly on construction; Botania registers through Forge's registry events
    // instead.
    init();
  }

  /** Registers everything (idempotent). */
  public static void init() {
    BotaniaBlocks.init();
    BotaniaItems.init();
    BotaniaBlockEntities.init();
    BotaniaEntities.init();
    BotaniaSounds.init();
  }
}
