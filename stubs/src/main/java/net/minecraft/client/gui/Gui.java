// Stand-in for Minecraft's Gui: only what solnevo calls, not the real game.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.gui.components.LerpingBossEvent;

/** The in-game HUD: a tick counter and the chat. */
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

  public void m_280421_(GuiGraphics graphics, float partialTick) {
  }
}
