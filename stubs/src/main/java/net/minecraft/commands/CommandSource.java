// Stand-in for Minecraft's CommandSource: only what solnevo calls, not the real game.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Where command feedback goes. */
public interface CommandSource {
  void m_213846_(Component message);

  /** Accepts success messages. */
  boolean m_6999_();

  /** Accepts failure messages. */
  boolean m_7028_();

}
