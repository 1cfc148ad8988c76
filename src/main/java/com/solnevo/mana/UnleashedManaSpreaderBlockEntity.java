/*
 * A spreader that also appears in Botania's mana network as a collector. Its mana capacity is the
 * tier's mana buffer, and it gives a yield multiplier of 1 for every burst. It joins the network
 * through ensureCollectorRegistered and leaves it before removal or chunk unload.
 */
package com.solnevo.mana;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import vazkii.botania.api.BotaniaAPI;
import vazkii.botania.api.internal.ManaBurst;
import vazkii.botania.api.internal.ManaNetwork;
import vazkii.botania.api.mana.ManaBlockType;
import vazkii.botania.api.mana.ManaCollector;
import vazkii.botania.api.mana.ManaNetworkAction;

/**
 * Unleashed spreader that also registers as a collector in Botania's mana network.
 */
public class UnleashedManaSpreaderBlockEntity extends CorruptedSpreaderBlockEntity implements ManaCollector {

    public UnleashedManaSpreaderBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** The tier's mana buffer. */
    @Override
    public int getMaxMana() {
        // bufferFor keeps room for at least four mana bursts: with a buffer of 80,000 and a burst
        // cost of 30,000, this gives 120,000.
        return tier().bufferFor(ManaKind.MANA);
    }

    @Override public void onClientDisplayTick() {}

    @Override
    public float getManaYieldMultiplier(ManaBurst burst) {
        return 1;
    }

    @Override
    public void m_7651_() {
        // The collector leaves the network before the parent's removal logic runs.
        unregisterCollector();
        super.m_7651_();
    }

    @Override
    public void onChunkUnloaded() {
        unregisterCollector();
        super.onChunkUnloaded();
    }

    /** Registers this spreader as a collector on the server if Botania's network does not list it yet. */
    public void ensureCollectorRegistered() {
        // Does nothing on the client, without a level, or once removed.
        if (f_58857_ == null || f_58857_.f_46443_ || m_58901_()) return;

        ManaNetwork network = BotaniaAPI.instance().getManaNetworkInstance();
        if (!network.getAllCollectorsInWorld(f_58857_).contains(this))
            network.fireManaNetworkEvent(this, ManaBlockType.COLLECTOR,
                    ManaNetworkAction.ADD);
    }

    private void unregisterCollector() {
        // Without a level there is no network entry to remove.
        if (f_58857_ == null) return;
        BotaniaAPI.instance().getManaNetworkInstance()
                .fireManaNetworkEvent(this, ManaBlockType.COLLECTOR,
                        ManaNetworkAction.REMOVE);
    }
}
