package com.solnevo.mana;

import com.solnevo.integration.BotaniaCompat;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.mana.convergence.ConvergenceCoreBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.mana.ManaCollector;
import vazkii.botania.api.mana.ManaPool;
import vazkii.botania.api.mana.ManaReceiver;
import vazkii.botania.common.block.block_entity.mana.ManaSpreaderBlockEntity;

/**
 * Builds the energy rows shown for a block.
 */
public final class EnergyReadout {
    /**
     * max is -1 when maxMana knows no capacity for the block, so a consumer must not treat it as a
     * size.
     */
    public record Row(ManaKind kind, int current, int max) {}

    /**
     * The energy rows for the block at the given position, darkana first. Empty when the position
     * is not loaded or holds no live block entity.
     */
    public static List<Row> read(Level level, BlockPos pos, @Nullable Direction side) {
        if (!level.m_46749_(pos)) return List.of();
        BlockEntity be = level.m_7702_(pos);
        if (be == null || be.m_58901_()) return List.of();

        // A darkana receiver with zero capacity gets no darkana row, the same rule findDarkana
        // uses.
        DarkanaReceiver darkana = be instanceof DarkanaReceiver r && r.getMaxDarkana() > 0 ? r : null;
        // The Botania lookup, with the queried side, is only a fallback for block entities that
        // are not ManaReceivers themselves.
        ManaReceiver mana = be instanceof ManaReceiver m ? m : BotaniaCompat.findManaReceiver(level, pos, side);

        // Spreaders and the Unleashed Mana Pool report only the one kind they hold: spreaders that
        // cannot carry mana report darkana only, the others report their current kind.
        ManaKind single = null;
        if (be instanceof CorruptedSpreaderBlockEntity s) single = s.tier().carriesMana() ? s.kind() : ManaKind.DARKANA;
        else if (be instanceof UnleashedManaPoolBlockEntity p) single = p.kind();

        // With single still null, both rows may appear, and darkana is added first so it leads the
        // list.
        List<Row> rows = new ArrayList<>();
        if (darkana != null && single != ManaKind.MANA) rows.add(new Row(ManaKind.DARKANA, darkana.getCurrentDarkana(), darkana.getMaxDarkana()));
        if (mana != null && single != ManaKind.DARKANA) rows.add(new Row(ManaKind.MANA, mana.getCurrentMana(), maxMana(be, mana)));
        return rows;
    }

    /** Known buffer sizes: ours first, then Botania's known-capacity types, -1 when unknown. */
    private static int maxMana(BlockEntity be, ManaReceiver mana) {
        // Checked before the ManaPool and ManaCollector cases, so a collector spreader reports its
        // tier buffer.
        if (be instanceof CorruptedSpreaderBlockEntity s) return s.tier().bufferFor(ManaKind.MANA);
        if (mana instanceof ManaPool p) return p.getMaxMana();
        if (mana instanceof ManaCollector c) return c.getMaxMana();
        if (be instanceof ManaSpreaderBlockEntity spreader)
            return spreader.getMaxMana();
        if (be instanceof DarkanaAltarBlockEntity
                || be instanceof ConvergenceCoreBlockEntity)
            return 1_000_000;

        return -1;
    }

    private EnergyReadout() {}
}
