// Stand-in for Botania's EndoflameBlockEntity: only what solnevo calls, not the real library.
package vazkii.botania.common.block.flower.generating;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import vazkii.botania.api.block_entity.GeneratingFlowerBlockEntity;
import vazkii.botania.common.block.BotaniaBlockEntities;

/** The Endoflame: a generating flower with a 300 mana buffer (fuel burning is not modelled). */
public class EndoflameBlockEntity extends GeneratingFlowerBlockEntity {
  public EndoflameBlockEntity(BlockPos pos, BlockState state) {
    super(BotaniaBlockEntities.ENDOFLAME, pos, state);
  }

  @Override
  public int getMaxMana() {
    return 300;
  }

  @Override
  public int getColor() {
    return 0x785000;
  }
}
