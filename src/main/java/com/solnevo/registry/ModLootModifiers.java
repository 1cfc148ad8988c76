/*
 * Registers a global loot modifier codec under add_item, whose modifier appends a stack of one
 * configured item to the loot once its conditions pass. The codec reads the conditions through
 * codecStart, then an item field and an optional count, and feeds all three to the AddItemModifier
 * constructor.
 */
package com.solnevo.registry;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.NotNull;

/**
 * Loot modifiers.
 */
public final class ModLootModifiers {

    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "solnevo");

    public static final RegistryObject<Codec<AddItemModifier>> ADD_ITEM =
            LOOT_MODIFIERS.register("add_item", () -> AddItemModifier.CODEC);

    public static final class AddItemModifier extends LootModifier {

        /**
         * count falls back to 1 when the field is absent.
         */
        public static final Codec<AddItemModifier> CODEC = RecordCodecBuilder.create(inst ->
                codecStart(inst).and(inst.group(
                        ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(m -> m.item),
                        Codec.INT.optionalFieldOf("count", 1).forGetter(m -> m.count)
                )).apply(inst, AddItemModifier::new));

        private final Item item;
        private final int count;

        public AddItemModifier(LootItemCondition[] conditions, Item item, int count) {
            super(conditions);
            this.item = item;
            // Clamped to at least 1: a count of 0 or -3 becomes 1, while 5 stays 5.
            this.count = Math.max(1, count);
        }

        @Override
        protected @NotNull ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
            // Adds to the list handed in instead of replacing it, so the drops already rolled stay
            // and the new stack joins them.
            loot.add(new ItemStack(item, count));
            return loot;
        }

        @Override
        public Codec<? extends IGlobalLootModifier> codec() {
            // Returns the same static CODEC the ADD_ITEM handle supplies.
            return CODEC;
        }
    }

    private ModLootModifiers() {}
}
