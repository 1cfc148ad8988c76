// Stand-in for Minecraft's BlockBehaviour: only what solnevo calls, not the real game.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** Base of Block: holds the block's physical properties. */
public abstract class BlockBehaviour {
  protected final Properties properties;
  protected final boolean hasCollision;

  protected BlockBehaviour(Properties properties) {
    this.properties = properties;
    this.hasCollision = properties.hasCollision;
  }

  public Properties properties() {
    return properties;
  }

  /** Builder-style block properties. */
  public static class Properties {
    public MapColor mapColor = MapColor.NONE;
    public float destroyTime;
    public float explosionResistance;
    public SoundType soundType = SoundType.STONE;
    public boolean hasCollision = true;
    public boolean canOcclude = true;
    public ToIntFunction<BlockState> lightEmission = s -> 0;
    public boolean requiresCorrectToolForDrops;
    public PushReaction pushReaction = PushReaction.NORMAL;
    public boolean noLootTable;
    public boolean isAir;
    public boolean randomTicks;

    protected Properties() {}

    /** of() */
    public static Properties m_284310_() {
      return new Properties();
    }

    /** copy(block): a new builder with the other block's properties. */
    public static Properties m_60926_(BlockBehaviour other) {
      Properties o = other.properties;
      Properties p = new Properties();
      p.mapColor = o.mapColor;
      p.destroyTime = o.destroyTime;
      p.explosionResistance = o.explosionResistance;
      p.soundType = o.soundType;
      p.hasCollision = o.hasCollision;
      p.canOcclude = o.canOcclude;
      p.lightEmission = o.lightEmission;
      p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
      p.pushReaction = o.pushReaction;
      p.noLootTable = o.noLootTable;
      p.isAir = o.isAir;
      p.randomTicks = o.randomTicks;
      return p;
    }

    public Properties m_284180_(MapColor color) {
      this.mapColor = color;
      return this;
    }

    /** strength(destroyTime, explosionResistance) */
    public Properties m_60913_(float destroyTime, float resistance) {
      this.destroyTime = destroyTime;
      this.explosionResistance = Math.max(0, resistance);
      return this;
    }

    /** strength(both) */
    public Properties m_60978_(float strength) {
      return m_60913_(strength, strength);
    }

    public Properties m_60918_(SoundType sound) {
      this.soundType = sound;
      return this;
    }

    /** Entities pass through, and the block lets light pass. */
    public Properties m_60910_() {
      this.hasCollision = false;
      this.canOcclude = false;
      return this;
    }

    public Properties m_60955_() {
      this.canOcclude = false;
      return this;
    }

    public Properties m_60953_(ToIntFunction<BlockState> light) {
      this.lightEmission = light;
      return this;
    }

    public Properties m_60999_() {
      this.requiresCorrectToolForDrops = true;
      return this;
    }

    public Properties m_278166_(PushReaction reaction) {
      this.pushReaction = reaction;
      return this;
    }

    public Properties m_222994_() {
      this.noLootTable = true;
      return this;
    }

    /** air(): marks the block as air (no collision, no occlusion). */
    public Properties air() {
      this.isAir = true;
      // Besides isAir this also turns off collision and occlusion; the game's air() only sets
      // isAir, and air blocks get their empty shape from the block itself.
      this.hasCollision = false;
      this.canOcclude = false;
      return this;
    }
  }
}
