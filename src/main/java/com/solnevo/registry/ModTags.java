package com.solnevo.registry;

import com.solnevo.SolneVo;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/**
 * Block, item and entity tag keys used by the mod.
 */
public final class ModTags
{
    /**
     * Holder for tag keys only; it is never instantiated.
     */
    private ModTags()
    {
    }

    /**
     * Tag contents come from data packs; a tag with no entries matches nothing, so an absent tag
     * file turns that check off instead of failing.
     */
    public static final class Blocks
    {
        private Blocks() {}

        /** Base blocks of the Convergence multiblock. */
        public static final TagKey<Block> CONVERGENCE_BASE =
                TagKey.m_203882_(Registries.f_256747_, SolneVo.id("convergence_base"));
        /** Pylons of the Convergence multiblock. */
        public static final TagKey<Block> CONVERGENCE_PYLONS =
                TagKey.m_203882_(Registries.f_256747_, SolneVo.id("convergence_pylons"));
        /** Vessel pylon blocks. */
        public static final TagKey<Block> VESSEL_PYLONS =
                TagKey.m_203882_(Registries.f_256747_, SolneVo.id("vessel_pylons"));

        /** Arena pylon blocks. */
        public static final TagKey<Block> ARENA_PYLONS =
                TagKey.m_203882_(Registries.f_256747_, SolneVo.id("arena_pylons"));
        /** Blocks allowed inside the arena. */
        public static final TagKey<Block> ARENA_ALLOWED =
                TagKey.m_203882_(Registries.f_256747_, SolneVo.id("arena_allowed"));
    }

    /**
     * The two forge-namespace keys are shared across mods, so items any mod adds to those tags are
     * accepted here; upgradeable weapons stay in this mod's own namespace.
     */
    public static final class Items
    {
        private Items() {}

        /** Weapons that can be upgraded. */
        public static final TagKey<Item> UPGRADEABLE_WEAPONS =
                TagKey.m_203882_(Registries.f_256913_, SolneVo.id("upgradeable_weapons"));
        /** Dark Terrasteel ingots ({@code forge:ingots/dark_terrasteel}). */
        public static final TagKey<Item> DARK_TERRASTEEL_INGOTS =
                TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "ingots/dark_terrasteel"));
        /** Darkana crystal gems ({@code forge:gems/darkana}). */
        public static final TagKey<Item> DARKANA_CRYSTALS =
                TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "gems/darkana"));
    }

    /**
     * The wildcard type is needed because entity types are parameterized by their entity class.
     */
    public static final class Entities
    {
        private Entities() {}

        /** Corrupted boss entity types. */
        public static final TagKey<EntityType<?>> CORRUPTED_BOSSES =
                TagKey.m_203882_(Registries.f_256939_, SolneVo.id("corrupted_bosses"));
    }
}
