// Stand-in for Forge's RegisterKeyMappingsEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

/** Adds key mappings to the options' key list. */
public class RegisterKeyMappingsEvent extends Event {
  private final List<KeyMapping> keys;

  public RegisterKeyMappingsEvent(List<KeyMapping> keys) {
    this.keys = keys;
  }

  public void register(KeyMapping key) {
    keys.add(key);
  }
}
