// Stand-in for Forge's IForgeMenuType: only what solnevo calls, not the real library.
package net.minecraftforge.common.extensions;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.network.IContainerFactory;

/**
 * Menu types whose client menu is built from extra data sent by the server. MenuType implements
 * this; create(factory) makes a MenuType around the factory.
 */
public interface IForgeMenuType<T> {
  static <T extends AbstractContainerMenu> MenuType<T> create(IContainerFactory<T> factory) {
    return new MenuType<>(factory);
  }

  /** Builds the client menu from the server's extra data. */
  default T create(int windowId, Inventory playerInv, FriendlyByteBuf extraData) {
    // Throws in this stub, whereas Forge's MenuType falls back to its plain factory when it has
    // none taking extra data.
    throw new UnsupportedOperationException("Menu type has no extra-data factory");
  }
}
