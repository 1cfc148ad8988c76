// Stand-in for Minecraft's Options: only what solnevo calls, not the real game.
package net.minecraft.client;

import java.io.File;

import com.mojang.blaze3d.platform.InputConstants;

/** The client options the mod reads or sets. */
public class Options {
  /** use key */
  public final KeyMapping f_92095_ = new KeyMapping("key.use", InputConstants.Type.MOUSE, 1, "key.categories.gameplay");
  /** pause on lost focus */
  public boolean f_92126_ = true;
  /** hide gui */
  public boolean f_92062_;
  private CameraType cameraType = CameraType.FIRST_PERSON;
  private final OptionInstance<Integer> fov = new OptionInstance<>(70);
  /**
   * The directory is ignored here, while the game's Options loads its saved options file from it.
   */
  public Options(File directory) {
  }

  public CameraType m_92176_() {
    return cameraType;
  }

  public void m_92157_(CameraType type) {
    this.cameraType = type;
  }

  /** fov option */
  public OptionInstance<Integer> m_231837_() {
    return fov;
  }
}
