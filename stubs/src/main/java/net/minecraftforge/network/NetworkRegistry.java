// Stand-in for Forge's NetworkRegistry: only what solnevo calls, not the real library.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Creates named channels; a name can be taken once. */
public final class NetworkRegistry {
  private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

  private NetworkRegistry() {
  }

  /**
   * Both sides run the same protocol in-process, so the channel is refused at once when either
   * side does not accept the version string.
   */
  public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
      Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
    if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel already registered: " + name);
    String version = networkProtocolVersion.get();
    // Forge tests accepted versions only during the connection handshake; this stub tests the
    // channel's own version at creation and throws when it is refused.
    if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version)) {
      throw new IllegalStateException("Channel " + name + " refuses its own version " + version);
    }
    SimpleChannel ch = new SimpleChannel(name, version);
    CHANNELS.put(name, ch);
    return ch;
  }

}
