// Stand-in for Forge's ItemTooltipEvent: only what solnevo calls, not the real library.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** Posted after an item's tooltip lines are built; listeners may edit the list. Player may be null. */
public class ItemTooltipEvent extends PlayerEvent {
  /**
   * Stored without a getter; Forge offers getFlags.
   */
  private final TooltipFlag flags;
  private final ItemStack itemStack;
  private final List<Component> toolTip;

  public ItemTooltipEvent(ItemStack itemStack, Player player, List<Component> list, TooltipFlag flags) {
    super(player);
    this.itemStack = itemStack;
    this.toolTip = list;
    this.flags = flags;
  }

  public ItemStack getItemStack() {
    return itemStack;
  }

  public List<Component> getToolTip() {
    return toolTip;
  }
}
