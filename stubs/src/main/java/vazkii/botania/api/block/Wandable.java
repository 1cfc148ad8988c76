// Stand-in for Botania's Wandable: only what solnevo calls, not the real library.
package vazkii.botania.api.block;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/** Something that reacts to a Wand of the Forest use. */
public interface Wandable {
  boolean onUsedByWand(@Nullable Player player, ItemStack wand, Direction side);
}
