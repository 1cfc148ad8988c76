// Stand-in for Forge's NetworkHooks: only what solnevo calls, not the real library.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** Opening menus with extra data for the client. */
public final class NetworkHooks {
  private static int nextId;

  private NetworkHooks() {
  }

  /**
   * Builds the server menu and makes it the player's container menu, writes the extra data into a
   * real buffer and, when the local client plays this player, builds the client menu from it and
   * opens the screen registered for its type.
   */
  public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
    // The id cycles from 1 to 100 like vanilla's container counter, but one counter is shared by
    // all players here, while vanilla keeps one per player.
    int id = nextId = nextId % 100 + 1;
    AbstractContainerMenu menu = provider.m_7208_(id, player.m_150109_(), player);
    if (menu == null) return;
    player.f_36096_ = menu;
    // This stub puts no size limit on the extra data and sends no packet. Forge rejects oversized
    // data and sends it to the client.
    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
    extraDataWriter.accept(buf);
    if (!FMLEnvironment.dist.isClient()) return;
    Player local = Minecraft.m_91087_().f_91074_;
    if (local == null || !local.m_20148_().equals(player.m_20148_())) return;
    MenuType<?> type = menu.m_6772_();
    IForgeMenuType<?> forgeType = type;
    AbstractContainerMenu clientMenu = (AbstractContainerMenu) forgeType.create(id, local.m_150109_(), buf);
    local.f_36096_ = clientMenu;
    menu.setRemote(clientMenu);
    menu.m_38946_();
    MenuScreens.m_96201_(type, Minecraft.m_91087_(), clientMenu, local.m_150109_(), provider.m_5446_());
  }
}
