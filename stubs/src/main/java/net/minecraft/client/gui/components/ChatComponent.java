// Stand-in for Minecraft's ChatComponent: only what solnevo calls, not the real game.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/** Chat lines shown on the HUD, plus the sent-message history. */
public class ChatComponent {
  private final List<Component> messages = new ArrayList<>();
  private final List<String> sent = new ArrayList<>();

  /** addMessage; also printed on standard output, as there is no screen to read it from. */
  public void m_93785_(Component message) {
    messages.add(message);
    // Messages are kept unwrapped and unbounded here, while the game wraps them to the chat width
    // and keeps only the newest 100.
    System.out.println("[CHAT] " + message.getString());
  }

  public List<Component> messages() {
    return messages;
  }

  /** clearMessages; also the sent history when asked. */
  public void m_93795_(boolean clearSentHistory) {
    messages.clear();
    if (clearSentHistory) {
      sent.clear();
    }
  }
}
