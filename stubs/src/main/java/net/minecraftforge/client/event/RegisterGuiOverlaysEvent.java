// Stand-in for Forge's RegisterGuiOverlaysEvent: only what solnevo calls, not the real library.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;

/** Lets mods place HUD overlays in the ordered overlay list (bottom first). */
public class RegisterGuiOverlaysEvent extends Event {
  private final List<NamedGuiOverlay> ordered;
  private final String namespace;

  public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> ordered, String namespace) {
    this.ordered = ordered;
    this.namespace = namespace;
  }

  /**
   * The id of a new overlay. With one shared mod bus, the namespace is the mod id of the calling
   * subscriber class (from the loader's scan), else the namespace given at construction.
   */
  private ResourceLocation id(String path) {
    return new ResourceLocation(callerNamespace(), path);
  }

  private String callerNamespace() {
    // Forge takes the namespace from the active mod loading context. Here the first stack frame
    // outside the Minecraft, Forge and JDK packages decides it.
    String caller = StackWalker.getInstance().walk(frames -> frames
        .map(StackWalker.StackFrame::getClassName)
        .filter(c -> !c.startsWith("net.minecraftforge.") && !c.startsWith("net.minecraft.")
            && !c.startsWith("java.") && !c.startsWith("jdk."))
        .findFirst().orElse(null));
    if (caller == null) {
      return namespace;
    }
    String outer = caller.contains("$") ? caller.substring(0, caller.indexOf('$')) : caller;
    for (ModLoader.ScanEntry e : ModLoader.scan()) {
      if (e.className().equals(outer) && !e.modId().isEmpty()) {
        return e.modId();
      }
    }
    return namespace;
  }

  private int indexOf(ResourceLocation id) {
    for (int i = 0; i < ordered.size(); i++) {
      if (ordered.get(i).id().equals(id)) {
        return i;
      }
    }
    throw new IllegalArgumentException("No overlay " + id);
  }

  private void insert(int index, String path, IGuiOverlay overlay) {
    ResourceLocation key = id(path);
    for (NamedGuiOverlay o : ordered) {
      if (o.id().equals(key)) {
        throw new IllegalStateException("Overlay already registered: " + key);
      }
    }
    ordered.add(index, new NamedGuiOverlay(key, overlay));
  }

  public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
    insert(indexOf(other) + 1, id, overlay);
  }
}
