/*
 * Registers three Patchouli multiblocks under the mod's ids. Most matchers display one block but
 * accept any state that passes m_204336_ with a mod tag. Botania's gaia_pylon and shimmerrock are
 * looked up by id when registerMultiblocks runs. Both arenas share the layout from arena() and
 * differ only in their pylon matcher.
 */
package com.solnevo.integration;

import com.solnevo.SolneVo;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModTags;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import vazkii.patchouli.api.IMultiblock;
import vazkii.patchouli.api.IStateMatcher;
import vazkii.patchouli.api.PatchouliAPI;

/**
 * Registers the mod's Patchouli multiblocks: the convergence core and the
 * corrupted and vessel arenas.
 */
public final class PatchouliCompat {

    public static final ResourceLocation CONVERGENCE = SolneVo.id("convergence_core");
    public static final ResourceLocation CORRUPTED_ARENA = SolneVo.id("corrupted_arena");
    public static final ResourceLocation VESSEL_ARENA = SolneVo.id("vessel_arena");

    public static void registerMultiblocks() {
        var api = PatchouliAPI.get();
        Block pylon = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania", "gaia_pylon"));
        Block shimmer = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("botania", "shimmerrock"));

        // Displays the corrupted pylon but accepts any state in CONVERGENCE_PYLONS, so other
        // tagged pylons also complete the structure.
        var pylons = api.predicateMatcher(ModBlocks.CORRUPTED_GAIA_PYLON.get(),
                s -> s.m_204336_(ModTags.Blocks.CONVERGENCE_PYLONS));
        var shimmerBase = api.predicateMatcher(shimmer,
                s -> s.m_204336_(ModTags.Blocks.CONVERGENCE_BASE));

        // Layers run from top to bottom. '_' leaves a cell unchecked and '0' marks the center. The
        // layout puts pylons on the corners of a 5x5 top layer, the core one layer lower, and a
        // 3x3 shimmer base under the core.
        api.registerMultiblock(CONVERGENCE, api.makeMultiblock(new String[][]{
                {"P___P", "_____", "_____", "_____", "P___P"},
                {"_____", "_____", "__0__", "_____", "_____"},
                {"_____", "_SSS_", "_SSS_", "_SSS_", "_____"}
        }, 'P', pylons, '0', ModBlocks.CONVERGENCE_CORE.get(), 'S', shimmerBase));

        var arenaPylons = api.predicateMatcher(pylon,
                s -> s.m_204336_(ModTags.Blocks.ARENA_PYLONS));
        // Displays Blocks.f_50075_ and accepts any state in BlockTags.f_13079_.
        var beacons = api.predicateMatcher(Blocks.f_50075_,
                s -> s.m_204336_(BlockTags.f_13079_));
        // Unlike the tag matchers, this accepts only the dark terrasteel block itself.
        var darkBlocks = api.predicateMatcher(ModBlocks.DARK_TERRASTEEL_BLOCK.get(),
                s -> s.m_60713_(ModBlocks.DARK_TERRASTEEL_BLOCK.get()));

        api.registerMultiblock(CORRUPTED_ARENA, arena(api, arenaPylons, beacons, darkBlocks));

        var vesselPylons = api.predicateMatcher(ModBlocks.CORRUPTED_GAIA_PYLON.get(),
                s -> s.m_204336_(ModTags.Blocks.VESSEL_PYLONS));
        // Same layout as the corrupted arena, but the pylons must be in VESSEL_PYLONS.
        api.registerMultiblock(VESSEL_ARENA, arena(api, vesselPylons, beacons, darkBlocks));
    }

    /** The arena layout shared by the corrupted and vessel arenas (9x9, three layers). */
    private static IMultiblock arena(
            PatchouliAPI.IPatchouliAPI api,
            IStateMatcher pylons,
            IStateMatcher beacons,
            IStateMatcher darkBlocks) {
        // Places pylons on the top corners of a 9x9 grid and Blocks.f_50273_ one layer down at the
        // center. The bottom layer is a 3x3 with beacon-tag blocks on the edges and the anchor,
        // and dark terrasteel on its corners.
        return api.makeMultiblock(new String[][]{
                {"P_______P", "_________", "_________", "_________",
                        "_________", "_________", "_________", "_________", "P_______P"},
                {"_________", "_________", "_________", "_________",
                        "____B____", "_________", "_________", "_________", "_________"},
                {"_________", "_________", "_________", "___DID___",
                        "___I0I___", "___DID___", "_________", "_________", "_________"}
        }, 'P', pylons, 'B', Blocks.f_50273_, 'I', beacons, '0', beacons, 'D', darkBlocks);
    }

    private PatchouliCompat() {}
}
