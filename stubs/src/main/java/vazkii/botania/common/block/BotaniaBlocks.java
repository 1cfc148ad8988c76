// Stand-in for Botania's BotaniaBlocks: only what solnevo calls, not the real library.
package vazkii.botania.common.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

import vazkii.botania.common.block.mana.ManaPoolBlock;
import vazkii.botania.forge.block.ForgeSpecialFlowerBlock;

/** Botania's blocks, registered under botania: ids when this class initialises. */
public final class BotaniaBlocks {
  public static final Block livingrock = register("livingrock", new Block(BlockBehaviour.Properties.m_284310_()));
  public static final Block manaPool = register("mana_pool", new ManaPoolBlock(BlockBehaviour.Properties.m_284310_(), false));
  public static final Block creativePool = register("creative_pool",
      new ManaPoolBlock(BlockBehaviour.Properties.m_284310_(), true));
  public static final Block terraPlate = register("terra_plate",
      new TerrestrialAgglomerationPlateBlock(BlockBehaviour.Properties.m_284310_()));
  public static final Block shimmerrock = register("shimmerrock", new Block(BlockBehaviour.Properties.m_284310_()));
  /**
   * A plain block with no block entity here, whereas Botania's Gaia pylon is a pylon block with
   * its own block entity.
   */
  public static final Block gaiaPylon = register("gaia_pylon", new Block(BlockBehaviour.Properties.m_284310_()));
  public static final Block endoflame = register("endoflame", new ForgeSpecialFlowerBlock(MobEffects.f_19607_, 10,
      BlockBehaviour.Properties.m_284310_(), () -> BotaniaBlockEntities.ENDOFLAME));

  private static Block register(String name, Block block) {
    ResourceLocation id = new ResourceLocation("botania", name);
    if (!BuiltInRegistries.f_256975_.containsKey(id)) {
      BuiltInRegistries.f_256975_.register(id, block);
    }
    return block;
  }

  /**
   * Empty body; Botania instead registers its blocks through a registration callback.
   */
  public static void init() {
  }

  private BotaniaBlocks() {
  }
}
