/*
 * Declares every block of the mod on one deferred register under the namespace solnevo. Each
 * register call stores a supplier, so no block or properties object is built until that supplier
 * runs. Properties come from three helper factories or from inline chains, and several entries add
 * a per-state lambda that returns a constant whatever the state, for example 9 for the Veil Rift.
 * Pools and spreaders share one block class per kind and are told apart only by the PoolTier or
 * SpreaderTier passed in. Flower entries pass a lambda around a ModBlockEntities field, so that
 * field is read only when the lambda is invoked, not while this class initializes.
 */
package com.solnevo.registry;

import com.solnevo.block.CorruptedPylonBlock;
import com.solnevo.block.TrophyBlock;
import com.solnevo.corruption.VeilRiftBlock;
import com.solnevo.flower.UmbralLilyBlock;
import com.solnevo.mana.CorruptedManaPoolBlock;
import com.solnevo.mana.CorruptedSpreaderBlock;
import com.solnevo.mana.PoolTier;
import com.solnevo.mana.SpreaderTier;
import com.solnevo.mana.altar.DarkanaAltarBlock;
import com.solnevo.mana.convergence.ConvergenceCoreBlock;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import vazkii.botania.forge.block.ForgeSpecialFlowerBlock;

/**
 * Block registry: the Veil Rift, the corrupted mana pools and spreaders, the machines, the
 * decorative blocks and the mutated Botania flowers.
 */
public final class ModBlocks {

    /** Block deferred register. */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.f_256747_, "solnevo");

    /** @return machine block properties (3.5 hardness, 1200.0 blast resistance, needs the correct tool). */
    private static BlockBehaviour.Properties machine() {
        // Shared by the Convergence Core, all three pools and the Darkana Altar, so a change to
        // this chain reaches all five. The per-state lambdas appended at the call sites (7 for the
        // core, 5 for the Unleashed pool and the altar) stay per block because each call starts
        // its own builder chain. The float pair 3.5F, 1200.0F is the same for every pool tier,
        // which leaves the tier enum as the only difference between the Darkana and Corrupted
        // pools.
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                .m_60913_(3.5F, 1200.0F)
                .m_60918_(SoundType.f_56725_)
                .m_60999_()
                .m_60955_();
    }

    /** @return generic mana-spreader block properties (2.0 hardness, 10.0 blast resistance). */
    private static BlockBehaviour.Properties spreader() {
        // Feeds all four spreader tiers. It matches machine() in shape and differs only in the
        // float pair (2.0F, 10.0F against 3.5F, 1200.0F) and the sound type. That leaves the
        // SpreaderTier argument as the only thing separating the Darkana, Corrupted and Greater
        // spreaders; only the Unleashed one appends a state lambda, returning 4.
        return BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_)
                .m_60913_(2.0F, 10.0F)
                .m_60918_(SoundType.f_56736_)
                .m_60999_()
                .m_60955_();
    }

    /** @return base flower-block properties, copied from a vanilla block. */
    private static BlockBehaviour.Properties flower() {
        // All five flowers use these copied settings and differ only in the effect, the integer
        // passed beside it (120, 1, 200, 100 and 80), and the ModBlockEntities supplier. The
        // Umbral Lily alone is built as an UmbralLilyBlock rather than a ForgeSpecialFlowerBlock.
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50112_);
    }

    /** Veil Rift — unbreakable, non-colliding, glowing and immovable. */
    public static final RegistryObject<Block> VEIL_RIFT =
            BLOCKS.register("veil_rift", () -> new VeilRiftBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283927_).m_60913_(-1.0F, 3.6E06F).m_60910_().m_60955_()
                    .m_60953_((BlockState s) -> 9).m_60918_(SoundType.f_154654_)
                    .m_278166_(PushReaction.BLOCK).m_222994_()));

    /** Convergence Core. */
    public static final RegistryObject<Block> CONVERGENCE_CORE =
            BLOCKS.register("convergence_core", () -> new ConvergenceCoreBlock(
                    machine().m_60953_((BlockState s) -> 7)));

    // ---- Mana pools -----------------------------------------------------------------------------

    /** Darkana Pool. */
    public static final RegistryObject<Block> DARKANA_POOL =
            BLOCKS.register("darkana_pool", () -> new CorruptedManaPoolBlock(PoolTier.BASIC, machine()));

    /** Corrupted Mana Pool. */
    public static final RegistryObject<Block> CORRUPTED_MANA_POOL =
            BLOCKS.register("corrupted_mana_pool", () -> new CorruptedManaPoolBlock(PoolTier.CORRUPTED, machine()));

    /** Unleashed Mana Pool. */
    public static final RegistryObject<Block> UNLEASHED_MANA_POOL =
            BLOCKS.register("unleashed_mana_pool", () -> new CorruptedManaPoolBlock(PoolTier.UNLEASHED,
                    machine().m_60953_((BlockState s) -> 5)));

    // ---- Spreaders ------------------------------------------------------------------------------

    /** Darkana Spreader. */
    public static final RegistryObject<Block> DARKANA_SPREADER =
            BLOCKS.register("darkana_spreader", () -> new CorruptedSpreaderBlock(SpreaderTier.BASIC, spreader()));

    /** Corrupted Mana Spreader. */
    public static final RegistryObject<Block> CORRUPTED_MANA_SPREADER =
            BLOCKS.register("corrupted_mana_spreader", () -> new CorruptedSpreaderBlock(SpreaderTier.CORRUPTED, spreader()));

    /** Greater Corrupted Mana Spreader. */
    public static final RegistryObject<Block> GREATER_CORRUPTED_MANA_SPREADER =
            BLOCKS.register("greater_corrupted_mana_spreader", () -> new CorruptedSpreaderBlock(SpreaderTier.GREATER, spreader()));

    /** Unleashed Mana Spreader. */
    public static final RegistryObject<Block> UNLEASHED_MANA_SPREADER =
            BLOCKS.register("unleashed_mana_spreader", () -> new CorruptedSpreaderBlock(SpreaderTier.UNLEASHED,
                    spreader().m_60953_((BlockState s) -> 4)));

    /** Darkana Altar. */
    public static final RegistryObject<Block> DARKANA_ALTAR =
            BLOCKS.register("darkana_altar", () -> new DarkanaAltarBlock(
                    machine().m_60953_((BlockState s) -> 5)));

    // ---- Terrasteel, trophy, pylon, mutated Botania flowers -------------------------------------

    /** Dark Terrasteel Block. */
    public static final RegistryObject<Block> DARK_TERRASTEEL_BLOCK =
            BLOCKS.register("dark_terrasteel_block", () -> new Block(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283889_).m_60913_(5.0F, 1200.0F).m_60918_(SoundType.f_56743_)
                    .m_60999_()
                    .m_60953_((BlockState s) -> 3)));

    /** Void Vessel Trophy. */
    public static final RegistryObject<Block> VOID_VESSEL_TROPHY =
            BLOCKS.register("void_vessel_trophy", () -> new TrophyBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(2.0F, 1200.0F)
                            .m_60918_(SoundType.f_154654_).m_60955_()
                            .m_60953_((BlockState s) -> 6)));

    /** Corrupted Gaia Pylon. */
    public static final RegistryObject<Block> CORRUPTED_GAIA_PYLON =
            BLOCKS.register("corrupted_gaia_pylon", () -> new CorruptedPylonBlock(
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283889_).m_60913_(5.5F, 1200.0F)
                            .m_60918_(SoundType.f_56743_).m_60999_().m_60955_()
                            .m_60953_((BlockState s) -> 7)));

    /** Wither Lotus. */
    public static final RegistryObject<Block> WITHER_LOTUS =
            BLOCKS.register("wither_lotus", () -> new ForgeSpecialFlowerBlock(MobEffects.f_19615_, 120, flower(),
                    () -> ModBlockEntities.WITHER_LOTUS.get()));

    /** Bloody Orchid. */
    public static final RegistryObject<Block> BLOODY_ORCHID =
            BLOCKS.register("bloody_orchid", () -> new ForgeSpecialFlowerBlock(MobEffects.f_19602_, 1, flower(),
                    () -> ModBlockEntities.BLOODY_ORCHID.get()));

    /** Entropy Bloom. */
    public static final RegistryObject<Block> ENTROPY_BLOOM =
            BLOCKS.register("entropy_bloom", () -> new ForgeSpecialFlowerBlock(MobEffects.f_19598_, 200, flower(),
                    () -> ModBlockEntities.ENTROPY_BLOOM.get()));

    /** Umbral Lily. */
    public static final RegistryObject<Block> UMBRAL_LILY =
            BLOCKS.register("umbral_lily", () -> new UmbralLilyBlock(MobEffects.f_19610_, 100, flower(),
                    () -> ModBlockEntities.UMBRAL_LILY.get()));

    /** Veil Thistle. */
    public static final RegistryObject<Block> VEIL_THISTLE =
            BLOCKS.register("veil_thistle", () -> new ForgeSpecialFlowerBlock(MobEffects.f_19614_, 80, flower(),
                    () -> ModBlockEntities.VEIL_THISTLE.get()));

    /**
     * Private and empty, so the class is only a holder of static fields. BLOCKS must stay declared
     * above every RegistryObject field: static initializers run in textual order, and a register
     * call placed before it would find BLOCKS still null and throw.
     */
    private ModBlocks() {
    }
}
