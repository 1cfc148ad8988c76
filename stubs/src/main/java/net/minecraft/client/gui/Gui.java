// Stand-in for Minecraft's Gui: only what solnevo calls, not the real game.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The in-game HUD: a tick counter, the chat and the hotbar. */
public class Gui {
  private final Minecraft minecraft;
  private final ChatComponent chat = new ChatComponent();
  private int tickCount;
  private final Map<UUID, LerpingBossEvent> bossEvents =
      new LinkedHashMap<>();

  public Gui(Minecraft minecraft) {
    this.minecraft = minecraft;
  }

  protected Minecraft minecraft() {
    return minecraft;
  }

  public ChatComponent m_93076_() {
    return chat;
  }

  /** The boss bars shown, by id (added and removed by whoever syncs boss events to the client). */
  public Map<UUID, LerpingBossEvent> bossEvents() {
    return bossEvents;
  }

  public int m_93079_() {
    return tickCount;
  }

  public void m_193832_(boolean paused) {
    if (!paused) {
      tickCount++;
    }
  }

  /**
   * Draws nothing in this stub, while the game's Gui render draws the whole HUD.
   */
  public void m_280421_(GuiGraphics graphics, float partialTick) {
  }

  /** renderHotbar: the items of the nine hotbar slots and the offhand, each with its decorations. */
  public void m_280518_(float partialTick, GuiGraphics graphics) {
    if (!(minecraft.m_91288_() instanceof Player player)) {
      return;
    }
    int mid = graphics.m_280182_() / 2;
    int y = graphics.m_280206_() - 19;
    for (int i = 0; i < 9; i++) {
      renderSlot(graphics, mid - 88 + i * 20, y, player.m_150109_().f_35974_.get(i));
    }
    // The offhand always goes left of the hotbar here, while the game puts it at mid + 101 when
    // the player's main arm is left.
    renderSlot(graphics, mid - 117, y, player.m_21206_());
  }

  private void renderSlot(GuiGraphics graphics, int x, int y, ItemStack stack) {
    if (!stack.m_41619_()) {
      graphics.m_280480_(stack, x, y);
      graphics.m_280370_(minecraft.f_91062_, stack, x, y);
    }
  }
}
