// Stand-in for Minecraft's LevelStorageSource: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage;

import java.io.File;

/** The saves directory: a world exists when its folder does. */
public class LevelStorageSource {
  private final File savesDir;

  public LevelStorageSource(File savesDir) {
    this.savesDir = savesDir;
  }

  /** levelExists */
  public boolean m_78255_(String levelId) {
    return new File(savesDir, levelId).isDirectory();
  }

  /** Makes the world's folder. */
  public File create(String levelId) {
    File dir = new File(savesDir, levelId);
    dir.mkdirs();
    return dir;
  }
}
