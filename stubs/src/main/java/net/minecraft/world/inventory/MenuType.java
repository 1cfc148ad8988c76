// Stand-in for Minecraft's MenuType: only what solnevo calls, not the real game.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.network.IContainerFactory;

import org.jetbrains.annotations.Nullable;

/** A registered kind of menu; builds the client-side menu when the server opens one. */
public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
  @Nullable
  private final MenuSupplier<T> constructor;
  @Nullable
  private final IContainerFactory<T> factory;

  /** Forge: a menu type built from the server's extra data. */
  public MenuType(IContainerFactory<T> factory) {
    this.constructor = null;
    this.factory = factory;
  }

  public T m_39985_(int id, Inventory inv) {
    return constructor != null ? constructor.m_39994_(id, inv) : factory.create(id, inv, null);
  }

  @Override
  public T create(int id, Inventory inv, @Nullable FriendlyByteBuf extra) {
    return factory != null ? factory.create(id, inv, extra) : m_39985_(id, inv);
  }

  @FunctionalInterface
  public interface MenuSupplier<T extends AbstractContainerMenu> {
    T m_39994_(int id, Inventory inv);
  }
}
