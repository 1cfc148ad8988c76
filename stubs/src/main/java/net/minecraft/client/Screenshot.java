// Stand-in for Minecraft's Screenshot: only what solnevo calls, not the real game.
package net.minecraft.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

/** No pixels: a "screenshot" is recorded by name and reported through the callback. */
public class Screenshot {
  private static final List<String> TAKEN = new ArrayList<>();

  private Screenshot() {
  }

  /** grab */
  public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> callback) {
    TAKEN.add(name);
    callback.accept(Component.m_237113_("Screenshot recorded (no pixels): " + name));
  }

  public static List<String> taken() {
    return TAKEN;
  }
}
