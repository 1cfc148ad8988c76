// Stand-in for Minecraft's MenuScreens: only what solnevo calls, not the real game.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/**
 * Menu type -> screen factory. The screen bound is only Screen (not Screen & MenuAccess) so that
 * javac can infer an implicitly typed lambda factory.
 */
public class MenuScreens {
  private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

  private MenuScreens() {
  }

  public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(
      MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
    // A second registration for the same type replaces the first here, while the game throws
    // IllegalStateException.
    SCREENS.put(type, factory);
  }

  public static ScreenConstructor<?, ?> get(MenuType<?> type) {
    return SCREENS.get(type);
  }

  /** create: builds and opens the screen registered for the menu's type; false if none. */
  @SuppressWarnings("unchecked")
  public static <M extends AbstractContainerMenu> boolean m_96201_(MenuType<?> type, Minecraft mc,
      M menu, Inventory inventory, Component title) {
    ScreenConstructor<M, ?> factory = (ScreenConstructor<M, ?>) SCREENS.get(type);
    if (factory == null) {
      return false;
    }
    // The player's open container menu is not set here, while the game sets it before it shows the
    // screen.
    mc.m_91152_(factory.m_96214_(menu, inventory, title));
    return true;
  }

  /** Builds a screen for a menu. */
  @FunctionalInterface
  public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
    U m_96214_(T menu, Inventory inventory, Component title);
  }
}
