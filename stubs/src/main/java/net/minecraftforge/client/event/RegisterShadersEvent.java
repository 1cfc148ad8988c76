// Stand-in for Forge's RegisterShadersEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

/** Collects shaders and the callbacks that receive them once loaded. */
public class RegisterShadersEvent extends Event {
  /** A registered shader and its load callback. */
  public record Entry(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
  }

  private final ResourceProvider resources;
  private final List<Entry> shaders;

  public RegisterShadersEvent(ResourceProvider resources, List<Entry> shaders) {
    this.resources = resources;
    this.shaders = shaders;
  }

  public ResourceProvider getResourceProvider() {
    return resources;
  }

  public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
    shaders.add(new Entry(shader, onLoaded));
  }
}
