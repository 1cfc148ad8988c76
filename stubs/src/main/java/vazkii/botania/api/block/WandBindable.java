// Stand-in for Botania's WandBindable: only what solnevo calls, not the real library.
package vazkii.botania.api.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Something the wand can bind to another position. */
public interface WandBindable {
  boolean canSelect(Player player, ItemStack wand, BlockPos pos, Direction side);

  boolean bindTo(Player player, ItemStack wand, BlockPos pos, Direction side);

  @Nullable
  BlockPos getBinding();
}
