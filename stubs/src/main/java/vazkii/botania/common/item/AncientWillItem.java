// Stand-in for Botania's AncientWillItem: only what solnevo calls, not the real library.
package vazkii.botania.common.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import vazkii.botania.api.item.AncientWillContainer;

/** An Ancient Will of one type. */
public class AncientWillItem extends Item {
  public final AncientWillContainer.AncientWillType type;

  public AncientWillItem(AncientWillContainer.AncientWillType type, Item.Properties props) {
    super(props);
    this.type = type;
  }

  /** Botania's hint on how to add the will to a helmet. */
  @Override
  public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    // Only the craft hint here; Botania also adds a short line on this will's effect.
    tooltip.add(Component.m_237115_("botaniamisc.craftToAddWill").m_130940_(ChatFormatting.GRAY));
  }
}
