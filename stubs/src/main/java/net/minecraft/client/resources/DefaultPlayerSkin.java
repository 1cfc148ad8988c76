// Stand-in for Minecraft's DefaultPlayerSkin: only what solnevo calls, not the real game.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** Steve or Alex by UUID parity. */
public class DefaultPlayerSkin {
  private static final ResourceLocation STEVE = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
  private static final ResourceLocation ALEX = new ResourceLocation("minecraft", "textures/entity/player/slim/alex.png");

  private DefaultPlayerSkin() {
  }

  private static boolean slim(UUID id) {
    // Only Steve or Alex here; Minecraft picks among more default skins by the UUID's hash.
    return (id.hashCode() & 1) == 1;
  }

  public static ResourceLocation m_118627_(UUID id) {
    return slim(id) ? ALEX : STEVE;
  }

  /** "slim" or "default" */
  public static String m_118629_(UUID id) {
    return slim(id) ? "slim" : "default";
  }
}
