// Stand-in for Minecraft's ClientPacketListener: only what solnevo calls, not the real game.
package net.minecraft.client.multiplayer;

import net.minecraft.world.flag.FeatureFlagSet;

/** The client's connection state. */
public class ClientPacketListener {
  /** enabledFeatures */
  public FeatureFlagSet m_247016_() {
    return FeatureFlagSet.VANILLA;
  }
}
