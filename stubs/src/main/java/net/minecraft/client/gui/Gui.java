// Stand-in for Minecraft's Gui: only what solnevo calls, not the real game.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;

/** The in-game HUD: a tick counter and the chat. */
public class Gui {
  private final Minecraft minecraft;
  private final ChatComponent chat = new ChatComponent();
  private int tickCount;
  private final java.util.Map<java.util.UUID, net.minecraft.client.gui.components.LerpingBossEvent> bossEvents =
      new java.util.LinkedHashMap<>();

  public Gui(Minecraft minecraft) {
    this.minecraft = minecraft;
  }

  protected Minecraft minecraft() {
    return minecraft;
  }

  /** getChat */
  public ChatComponent m_93076_() {
    return chat;
  }

  /** The boss bars shown, by id (added and removed by whoever syncs boss events to the client). */
  public java.util.Map<java.util.UUID, net.minecraft.client.gui.components.LerpingBossEvent> bossEvents() {
    return bossEvents;
  }

  /** getGuiTicks */
  public int m_93079_() {
    return tickCount;
  }

  /** tick */
  public void m_193832_(boolean paused) {
    if (!paused) {
      tickCount++;
    }
  }

  /** render */
  public void m_280421_(GuiGraphics graphics, float partialTick) {
  }
}
