/*
 * Turns shard and dust items lying near the flower into output over time. When nothing is being
 * digested and the m_276867_ check on its position is false, it looks every 10 ticks for one
 * eligible item and sets digesting to that item's value. Each server tick it then passes about 1.4
 * units of that backlog to produce, never more than room() allows. digesting and the carried
 * fraction are written to packet NBT, so partial progress is kept.
 */
package com.solnevo.flower;

import com.solnevo.registry.ModBlockEntities;
import com.solnevo.registry.ModItems;
import com.solnevo.vfx.VocParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

import vazkii.botania.api.block_entity.RadiusDescriptor;

public class VeilThistleBlockEntity extends DarkanaFlowerBlockEntity {

    public static final int RANGE = 2;
    public static final int SHARD = 420;
    public static final int DUST = 105;

    private static final double PER_TICK = 1.4;
    private static final int MAX_BUFFER = 2000;
    private static final int COLOR = 0x8A3BEF;

    private int digesting = 0;
    private double fraction = 0;

    public VeilThistleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.VEIL_THISTLE.get(), pos, state);
    }

    @Override
    protected int maxBuffer() {
        return MAX_BUFFER;
    }

    /**
     * Gives the value of a single item, because eat() removes one item at a time. Any other stack
     * returns 0, and the eat() filter uses that to ignore it.
     */
    public static int value(ItemStack stack) {
        if (stack.m_150930_(ModItems.CORRUPTED_MANA_SHARD.get())) return SHARD;
        if (stack.m_150930_(ModItems.CORRUPTION_DUST.get())) return DUST;
        return 0;
    }

    @Override
    protected void tickFlower() {
        super.tickFlower();
        if (f_58857_.f_46443_) return;

        // PER_TICK builds up in fraction, so output averages 1.4 per tick. A value of 1.4 gives
        // step 1 and leaves 0.4; 1.8 gives 1 and leaves 0.8; 2.2 gives 2. A DUST item (105)
        // therefore lasts about 75 ticks and a SHARD (420) about 300.
        if (digesting > 0) {
            fraction += PER_TICK;
            int step = Math.min((int) fraction, digesting);
            // When room() is 0, step is 0 and digesting is unchanged, so digestion pauses until
            // space frees up.
            step = Math.min(step, room());
            if (step > 0) {
                produce(step);
                digesting -= step;
                fraction -= step;
                // Clients are synced when a digest finishes, and otherwise only on ticks that are
                // multiples of 20.
                if (digesting == 0 || ticksExisted % 20 == 0) sync();
            }
        } else if (ticksExisted % 10 == 0 && !f_58857_.m_276867_(m_58899_())) {
            eat();
        }
        emptyIntoTarget();
    }

    private void eat() {
        BlockPos p = getEffectivePos();
        AABB area = new AABB(p).m_82400_(RANGE);
        for (ItemEntity item : f_58857_.m_6443_(ItemEntity.class, area,
                e -> e.m_6084_() && value(e.m_32055_()) > 0)) {
            // Entities whose m_32059_() is below 20 are passed over and picked up on a later scan.
            if (item.m_32059_() < 20) continue;
            int v = value(item.m_32055_());
            // Returning instead of continuing means one item that does not fit ends the scan, even
            // if a smaller item later in the list would fit.
            if (room() < v) return;
            item.m_32055_().m_41774_(1);
            if (item.m_32055_().m_41619_()) item.m_146870_();
            // Assigned rather than added, because eat() only runs while digesting is 0.
            digesting = v;
            if (f_58857_ instanceof ServerLevel server) {
                VocParticles.sendBurst(server, item.m_20182_().m_82520_(0, 0.2, 0),
                        0x9A3BFF, 0.1f, 10, 0.1, 0.02);
                VocParticles.sendBurst(server, Vec3.m_82512_(p),
                        0xD090FF, 0.08f, 6, 0.15, 0.01);
            }
            f_58857_.m_5594_(null, p, SoundEvents.f_11912_, SoundSource.BLOCKS, 0.4f,
                    0.6f + f_58857_.f_46441_.m_188501_() * 0.2f);
            m_6596_();
            sync();
            // Only one item is taken per call.
            return;
        }
    }

    public int digesting() {
        return digesting;
    }

    public int getColor() {
        return COLOR;
    }

    @Nullable
    public RadiusDescriptor getRadius() {
        return RadiusDescriptor.Rectangle.square(getEffectivePos(), RANGE);
    }

    @Override
    public void writeToPacketNBT(CompoundTag cmp) {
        super.writeToPacketNBT(cmp);
        cmp.m_128405_("digesting", digesting);
        cmp.m_128347_("fraction", fraction);
    }

    @Override
    public void readFromPacketNBT(CompoundTag cmp) {
        super.readFromPacketNBT(cmp);
        digesting = cmp.m_128451_("digesting");
        fraction = cmp.m_128459_("fraction");
    }
}
