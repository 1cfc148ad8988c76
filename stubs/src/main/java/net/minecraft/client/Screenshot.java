// Stand-in for Minecraft's Screenshot: only what solnevo calls, not the real game.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

/**
 * No pixels: a screenshot is a blank placeholder image of the target's size, written where the
 * game writes its screenshots (GAMEDIR/screenshots/NAME), and reported through the callback.
 */
public class Screenshot {
  private Screenshot() {
  }

  public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> callback) {
    File file = new File(new File(gameDirectory, "screenshots"), name);
    try {
      file.getParentFile().mkdirs();
      // The file is written on the calling thread here, while the game writes screenshots on its
      // IO worker thread.
      ImageIO.write(new BufferedImage(Math.max(1, target.f_83915_), Math.max(1, target.f_83916_),
          BufferedImage.TYPE_INT_RGB), "png", file);
      callback.accept(Component.m_237113_("Saved screenshot as " + name + " (blank placeholder)"));
    } catch (IOException e) {
      callback.accept(Component.m_237113_("Couldn't save screenshot: " + e.getMessage()));
    }
  }
}
