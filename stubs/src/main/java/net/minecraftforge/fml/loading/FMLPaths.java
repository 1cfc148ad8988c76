// Stand-in for Forge's FMLPaths: only what solnevo calls, not the real library.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

/** Game directories. The game dir is the system property fml.gameDir, else the working directory. */
public enum FMLPaths {
  GAMEDIR(""), CONFIGDIR("config");

  private final String sub;

  FMLPaths(String sub) {
    this.sub = sub;
  }

  public Path get() {
    // Forge takes the game directory from the launcher. Here it comes from the fml.gameDir
    // property, or else the working directory.
    Path game = Paths.get(System.getProperty("fml.gameDir", ".")).toAbsolutePath().normalize();
    return sub.isEmpty() ? game : game.resolve(sub);
  }
}
