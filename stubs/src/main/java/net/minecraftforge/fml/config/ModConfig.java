// Stand-in for Forge's ModConfig: only what solnevo calls, not the real library.
package net.minecraftforge.fml.config;

import net.minecraftforge.common.ForgeConfigSpec;

/** A config spec registered by a mod, with its type and file name (modid-type.toml by default). */
public class ModConfig {
  public enum Type {
    COMMON, CLIENT, SERVER;

    public String extension() {
      return name().toLowerCase(java.util.Locale.ROOT);
    }
  }

  /**
   * The type and mod id are stored but cannot be read here, while Forge's class offers getType and
   * getModId.
   */
  private final Type type;
  private final ForgeConfigSpec spec;
  private final String modId;
  private final String fileName;

  public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
    this.type = type;
    this.spec = spec;
    this.modId = modId;
    this.fileName = fileName;
  }

  public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
    this(type, spec, modId, modId + "-" + type.extension() + ".toml");
  }

  public ForgeConfigSpec getSpec() {
    return spec;
  }

  public String getFileName() {
    return fileName;
  }
}
