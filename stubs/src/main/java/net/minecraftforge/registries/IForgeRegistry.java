// Stand-in for Forge's IForgeRegistry: only what solnevo calls, not the real library.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import java.util.Collection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

/** Forge's view of a registry. The stand-in's views read and write the game's Registry objects. */
public interface IForgeRegistry<V> extends Iterable<V> {
  V getValue(ResourceLocation key);

  ResourceLocation getKey(V value);

  Collection<V> getValues();

  Codec<V> getCodec();
}
