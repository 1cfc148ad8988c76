// Stand-in for Botania's BotaniaBlockEntities: only what solnevo calls, not the real library.
package vazkii.botania.common.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

import vazkii.botania.common.block.block_entity.TerrestrialAgglomerationPlateBlockEntity;
import vazkii.botania.common.block.block_entity.mana.ManaPoolBlockEntity;
import vazkii.botania.common.block.flower.generating.EndoflameBlockEntity;

/** Botania's block entity types, registered under botania: ids when this class initialises. */
public final class BotaniaBlockEntities {
  public static final BlockEntityType<ManaPoolBlockEntity> POOL = register("mana_pool",
      BlockEntityType.Builder.m_155273_(ManaPoolBlockEntity::new, BotaniaBlocks.manaPool, BotaniaBlocks.creativePool).m_58966_(null));
  public static final BlockEntityType<TerrestrialAgglomerationPlateBlockEntity> TERRA_PLATE = register("terra_plate",
      BlockEntityType.Builder.m_155273_(TerrestrialAgglomerationPlateBlockEntity::new, BotaniaBlocks.terraPlate).m_58966_(null));
  public static final BlockEntityType<EndoflameBlockEntity> ENDOFLAME = register("endoflame",
      BlockEntityType.Builder.m_155273_(EndoflameBlockEntity::new, BotaniaBlocks.endoflame).m_58966_(null));

  private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntityType<T> type) {
    ResourceLocation id = new ResourceLocation("botania", name);
    if (!BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(id)) {
      BuiltInRegistries.BLOCK_ENTITY_TYPE.register(id, type);
    }
    return type;
  }

  /**
   * Empty body whose only effect is loading the class, unlike Botania, which registers its block
   * entity types by handing them to a registration callback.
   */
  public static void init() {
  }

  private BotaniaBlockEntities() {
  }
}
