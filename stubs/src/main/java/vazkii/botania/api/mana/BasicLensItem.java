// Stand-in for Botania's BasicLensItem: only what solnevo calls, not the real library.
package vazkii.botania.api.mana;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A plain lens: an item that changes the properties of bursts fired through it. */
public class BasicLensItem extends Item implements LensEffectItem {
  public BasicLensItem(Item.Properties props) {
    super(props);
  }

  @Override
  public void apply(ItemStack stack, BurstProperties props, Level level) {
  }
}
