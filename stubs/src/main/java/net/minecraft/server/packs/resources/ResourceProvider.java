// Stand-in for Minecraft's ResourceProvider: only what solnevo calls, not the real game.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Opens resources by id (the stand-in reads them from the classpath under assets/). */
@FunctionalInterface
public interface ResourceProvider {
  /** open a resource, if present */
  Optional<InputStream> open(ResourceLocation id);

  /** Resources from the classpath: assets/namespace/path. */
  static ResourceProvider classpath() {
    // Classpath only; the game's providers read the loaded resource packs.
    return id -> Optional.ofNullable(ResourceProvider.class.getClassLoader()
        .getResourceAsStream("assets/" + id.m_135827_() + "/" + id.m_135815_()));
  }
}
