// Stand-in for Forge's IGlobalLootModifier: only what solnevo calls, not the real library.
package net.minecraftforge.common.loot;

import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

/** Changes the loot a table generated; codec() is the registered serializer of the modifier. */
public interface IGlobalLootModifier {
  ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

  Codec<? extends IGlobalLootModifier> codec();
}
