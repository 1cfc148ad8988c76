// Stand-in for Forge's IContainerFactory: only what solnevo calls, not the real library.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/** Builds a client-side menu from the extra data the server wrote when opening it (data may be null). */
@FunctionalInterface
public interface IContainerFactory<T extends AbstractContainerMenu> {
  /**
   * Forge's interface also extends MenuType.MenuSupplier and passes null data; this stub does
   * neither.
   */
  T create(int windowId, Inventory inv, FriendlyByteBuf data);
}
