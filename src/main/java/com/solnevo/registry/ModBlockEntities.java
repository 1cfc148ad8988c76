/*
 * Registers the mod's block entity types, each binding a constructor to the blocks allowed to hold
 * it. Every entry is a supplier, so the ModBlocks lookups run when the deferred register builds
 * the type rather than at class load. Most types serve one block. CORRUPTED_MANA_POOL serves two
 * blocks with one class, and CORRUPTED_SPREADER serves four spreader blocks with a factory that
 * checks each state's block. A CorruptedSpreaderBlock whose tier() is SpreaderTier.UNLEASHED gets
 * UnleashedManaSpreaderBlockEntity, which must extend CorruptedSpreaderBlockEntity to fit the
 * declared type, and any other block gets the base class.
 */
package com.solnevo.registry;

import com.solnevo.block.CorruptedPylonBlockEntity;
import com.solnevo.block.TrophyBlockEntity;
import com.solnevo.corruption.VeilRiftBlockEntity;
import com.solnevo.flower.BloodyOrchidBlockEntity;
import com.solnevo.flower.EntropyBloomBlockEntity;
import com.solnevo.flower.UmbralLilyBlockEntity;
import com.solnevo.flower.VeilThistleBlockEntity;
import com.solnevo.flower.WitherLotusBlockEntity;
import com.solnevo.mana.CorruptedManaPoolBlockEntity;
import com.solnevo.mana.CorruptedSpreaderBlock;
import com.solnevo.mana.CorruptedSpreaderBlockEntity;
import com.solnevo.mana.SpreaderTier;
import com.solnevo.mana.UnleashedManaPoolBlockEntity;
import com.solnevo.mana.UnleashedManaSpreaderBlockEntity;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities
{
    /**
     * Entries exist only after this register is attached to an event bus, and calling get() on any
     * RegistryObject below before then throws.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, "solnevo");

    /**
     * The string passed to register, not the field name, becomes the id under solnevo. Renaming a
     * field is harmless, while changing the string leaves block entities saved under the old id
     * unmatched.
     */
    public static final RegistryObject<BlockEntityType<VeilRiftBlockEntity>> VEIL_RIFT =
            BLOCK_ENTITIES.register("veil_rift", () ->
                    BlockEntityType.Builder.m_155273_(VeilRiftBlockEntity::new, ModBlocks.VEIL_RIFT.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<ConvergenceCoreBlockEntity>> CONVERGENCE_CORE =
            BLOCK_ENTITIES.register("convergence_core", () ->
                    BlockEntityType.Builder.m_155273_(ConvergenceCoreBlockEntity::new, ModBlocks.CONVERGENCE_CORE.get())
                            .m_58966_(null));

    /**
     * Both the DARKANA_POOL and CORRUPTED_MANA_POOL blocks produce a CorruptedManaPoolBlockEntity
     * of this one type, so a check against this type cannot tell the two blocks apart.
     */
    public static final RegistryObject<BlockEntityType<CorruptedManaPoolBlockEntity>> CORRUPTED_MANA_POOL =
            BLOCK_ENTITIES.register("corrupted_mana_pool", () ->
                    BlockEntityType.Builder.m_155273_(CorruptedManaPoolBlockEntity::new,
                            ModBlocks.DARKANA_POOL.get(), ModBlocks.CORRUPTED_MANA_POOL.get()).m_58966_(null));

    /**
     * Unlike the spreaders, the unleashed pool has a type of its own rather than a branch inside
     * the corrupted pool's factory.
     */
    public static final RegistryObject<BlockEntityType<UnleashedManaPoolBlockEntity>> UNLEASHED_MANA_POOL =
            BLOCK_ENTITIES.register("unleashed_mana_pool", () ->
                    BlockEntityType.Builder.m_155273_(UnleashedManaPoolBlockEntity::new,
                            ModBlocks.UNLEASHED_MANA_POOL.get()).m_58966_(null));

    // Unleashed-tier spreaders get their own block entity subclass.
    public static final RegistryObject<BlockEntityType<CorruptedSpreaderBlockEntity>> CORRUPTED_SPREADER =
            BLOCK_ENTITIES.register("corrupted_spreader", () ->
                    BlockEntityType.Builder.m_155273_((pos, state) ->
                            state.m_60734_() instanceof CorruptedSpreaderBlock b
                                    && b.tier() == SpreaderTier.UNLEASHED
                                    ? new UnleashedManaSpreaderBlockEntity(pos, state)
                                    : new CorruptedSpreaderBlockEntity(pos, state),
                            ModBlocks.DARKANA_SPREADER.get(), ModBlocks.CORRUPTED_MANA_SPREADER.get(),
                            ModBlocks.GREATER_CORRUPTED_MANA_SPREADER.get(),
                            ModBlocks.UNLEASHED_MANA_SPREADER.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<DarkanaAltarBlockEntity>> DARKANA_ALTAR =
            BLOCK_ENTITIES.register("darkana_altar", () ->
                    BlockEntityType.Builder.m_155273_(DarkanaAltarBlockEntity::new, ModBlocks.DARKANA_ALTAR.get())
                            .m_58966_(null));

    /**
     * Field and id differ here: TROPHY is stored as void_vessel_trophy, and CORRUPTED_PYLON below
     * is stored as corrupted_gaia_pylon.
     */
    public static final RegistryObject<BlockEntityType<TrophyBlockEntity>> TROPHY =
            BLOCK_ENTITIES.register("void_vessel_trophy", () ->
                    BlockEntityType.Builder.m_155273_(TrophyBlockEntity::new, ModBlocks.VOID_VESSEL_TROPHY.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<CorruptedPylonBlockEntity>> CORRUPTED_PYLON =
            BLOCK_ENTITIES.register("corrupted_gaia_pylon", () ->
                    BlockEntityType.Builder.m_155273_(CorruptedPylonBlockEntity::new, ModBlocks.CORRUPTED_GAIA_PYLON.get())
                            .m_58966_(null));

    /**
     * Each of the five flower types that follow pairs one class with the one block of the same
     * name.
     */
    public static final RegistryObject<BlockEntityType<WitherLotusBlockEntity>> WITHER_LOTUS =
            BLOCK_ENTITIES.register("wither_lotus", () ->
                    BlockEntityType.Builder.m_155273_(WitherLotusBlockEntity::new, ModBlocks.WITHER_LOTUS.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<BloodyOrchidBlockEntity>> BLOODY_ORCHID =
            BLOCK_ENTITIES.register("bloody_orchid", () ->
                    BlockEntityType.Builder.m_155273_(BloodyOrchidBlockEntity::new, ModBlocks.BLOODY_ORCHID.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<EntropyBloomBlockEntity>> ENTROPY_BLOOM =
            BLOCK_ENTITIES.register("entropy_bloom", () ->
                    BlockEntityType.Builder.m_155273_(EntropyBloomBlockEntity::new, ModBlocks.ENTROPY_BLOOM.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<UmbralLilyBlockEntity>> UMBRAL_LILY =
            BLOCK_ENTITIES.register("umbral_lily", () ->
                    BlockEntityType.Builder.m_155273_(UmbralLilyBlockEntity::new, ModBlocks.UMBRAL_LILY.get())
                            .m_58966_(null));

    public static final RegistryObject<BlockEntityType<VeilThistleBlockEntity>> VEIL_THISTLE =
            BLOCK_ENTITIES.register("veil_thistle", () ->
                    BlockEntityType.Builder.m_155273_(VeilThistleBlockEntity::new, ModBlocks.VEIL_THISTLE.get())
                            .m_58966_(null));

    /**
     * Holds only static registry fields, so the class is never instantiated.
     */
    private ModBlockEntities() {}
}
