package com.solnevo.util;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * BlockEntity base with client synchronization.
 * <ul>
 *   <li>{@link #writeShared}/{@link #readShared} carry everything a client needs;
 *       they are used for the save tag, the update tag and the data packet.
 *       {@link #writeServerOnly}/{@link #readServerOnly} only go to the save tag.</li>
 *   <li>{@link #syncToClients()} coalesces updates, sending at most one every
 *       {@value #MIN_SYNC_INTERVAL} ticks, so per-tick changes never spam packets.</li>
 *   <li>Call {@link #serverTickSync()} from the owning block's server ticker so
 *       pending updates are eventually sent.</li>
 * </ul>
 */
public abstract class SyncedBlockEntity extends BlockEntity
{
    private static final int MIN_SYNC_INTERVAL = 4;

    /**
     * Starting one interval in the past lets the first flush pass even at game time 0: 0 - (-4) =
     * 4, which is not below 4.
     */
    private long lastSync = -MIN_SYNC_INTERVAL;
    /**
     * Cleared only when an update is actually sent, so a throttled request survives until
     * serverTickSync flushes it.
     */
    private boolean syncPending;

    protected SyncedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
    {
        super(type, pos, state);
    }

    /** Write the state that both the save and the clients need. */
    protected abstract void writeShared(CompoundTag tag);

    /** Inverse of {@link #writeShared}. Runs on both logical sides. */
    protected abstract void readShared(CompoundTag tag);

    /** Extra disk-only state. Never sent to clients. */
    protected void writeServerOnly(CompoundTag tag)
    {
    }

    protected void readServerOnly(CompoundTag tag)
    {
    }

    @Override
    protected void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);
        writeShared(tag);
        // Server-only data is written after shared data, so a clashing key would overwrite the
        // shared value; keep key names distinct.
        writeServerOnly(tag);
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);
        readShared(tag);
        readServerOnly(tag);
    }

    @Override
    public CompoundTag m_5995_()
    {
        // Only shared state goes here, so server-only fields never reach clients.
        CompoundTag tag = new CompoundTag();
        writeShared(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag)
    {
        // readServerOnly is not called, so server-only fields on the client keep their defaults.
        readShared(tag);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_()
    {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt)
    {
        CompoundTag tag = pkt.m_131708_();
        // If the packet carries no tag, the client state is left unchanged.
        if (tag != null)
        {
            readShared(tag);
        }
    }

    /** Mark shared state changed; sent at most once every {@value #MIN_SYNC_INTERVAL} ticks. Server side only. */
    public void syncToClients()
    {
        m_6596_();
        syncPending = true;
        flushSync(false);
    }

    /** Force an immediate flush, bypassing the coalescing interval. */
    public void syncNow()
    {
        m_6596_();
        syncPending = true;
        flushSync(true);
    }

    protected void flushSync(boolean force)
    {
        // Does nothing on the client or before the entity has a level; the pending flag stays set
        // in that case.
        if (!syncPending || f_58857_ == null || f_58857_.f_46443_)
        {
            return;
        }
        long now = f_58857_.m_46467_();
        // Example: with lastSync 100, a call at 102 is deferred (2 < 4); the next flush at 104 or
        // later sends it.
        if (!force && now - lastSync < MIN_SYNC_INTERVAL)
        {
            return;
        }
        // Forced flushes also reset the timer, so the next unforced send waits a full interval.
        lastSync = now;
        syncPending = false;
        f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    /** Sends any pending update once the interval has passed; call from the server ticker. */
    protected void serverTickSync()
    {
        flushSync(false);
    }
}
