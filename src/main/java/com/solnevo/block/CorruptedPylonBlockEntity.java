/*
 * On the server, the pylon checks every 5 game ticks whether nearby Terrestrial Agglomeration
 * Plates have gained mana while crafting. For each gain it drains Darkana from nearby
 * DarkanaReceivers and adds matching mana. Plate and source positions are cached and rebuilt at
 * most every 100 ticks. A static map shared by all pylons records the tick each plate was last
 * boosted, so only one pylon boosts a plate in a given tick. The client tick only emits particles.
 */
package com.solnevo.block;

import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.registry.ModBlockEntities;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import vazkii.botania.common.block.block_entity.TerrestrialAgglomerationPlateBlockEntity;

/**
 * Whenever a Terrestrial Agglomeration Plate within {@link #RANGE} gains mana,
 * the pylon adds up to the same amount again, paid for with Darkana drawn
 * from nearby Darkana sources.
 */
public class CorruptedPylonBlockEntity extends BlockEntity {

  public static final int RANGE = 8;
  public static final int MANA_PER_DARKANA = 2_000;
  private static final int GOLD = 0xF0C040;
  private static final int INTERVAL = 5;
  /**
   * Weak keys let an unloaded plate object be collected without removing its entry by hand.
   */
  private static final Map<TerrestrialAgglomerationPlateBlockEntity, Long> CLAIMS = new WeakHashMap<>();

  /**
   * Holds the mana last seen per plate position. A plate's first sighting only sets this baseline.
   */
  private final Map<BlockPos, Integer> lastMana = new HashMap<>();
  private final List<BlockPos> plates = new ArrayList<>();
  private final List<BlockPos> sources = new ArrayList<>();
  /**
   * Starts at 0, so the first server tick always scans.
   */
  private long nextScan;

  public CorruptedPylonBlockEntity(BlockPos pos, BlockState state) {
    super(ModBlockEntities.CORRUPTED_PYLON.get(), pos, state);
  }

  public static void clientTick(Level level, BlockPos pos, BlockState state, CorruptedPylonBlockEntity be) {
    RandomSource r = level.f_46441_;
    // Emits a particle on about one tick in six.
    if (r.m_188503_(6) != 0) return;
    double a = r.m_188500_() * Math.PI * 2;
    // Spawn radius is 0.25 to 0.45 blocks from the block's centre axis.
    double d = 0.25 + r.m_188500_() * 0.2;
    level.m_7106_(GlowParticleOptions.glow(r.m_188503_(3) == 0 ? GOLD : 0x9A3BFF, 0.06F, 30, -0.004F),
        pos.m_123341_() + 0.5 + Math.cos(a) * d, pos.m_123342_() + 0.6 + r.m_188500_() * 0.6,
        pos.m_123343_() + 0.5 + Math.sin(a) * d, 0, 0.012, 0);
  }

  public static void serverTick(Level level, BlockPos pos, BlockState state, CorruptedPylonBlockEntity be) {
    if (!(level instanceof ServerLevel server)) return;
    // Running only on multiples of INTERVAL means each measured gain covers 5 ticks.
    if (level.m_46467_() % INTERVAL != 0) return;
    be.boostPlates(server);
  }

  private void scan(ServerLevel level) {
    plates.clear();
    sources.clear();
    BlockPos me = m_58899_();
    // Scans a 17x9x17 box of 2601 positions around the pylon.
    for (BlockPos p : BlockPos.m_121940_(me.m_7918_(-RANGE, -4, -RANGE), me.m_7918_(RANGE, 4, RANGE))) {
      if (!level.m_46749_(p)) continue;
      BlockEntity be = level.m_7702_(p);
      // The iterated position is mutable and reused, so an immutable copy is stored.
      if (be instanceof TerrestrialAgglomerationPlateBlockEntity) plates.add(p.m_7949_());
      else if (be instanceof DarkanaReceiver) sources.add(p.m_7949_());
    }
    nextScan = level.m_46467_() + 100;
  }

  private void boostPlates(ServerLevel level) {
    if (level.m_46467_() >= nextScan) scan(level);
    if (plates.isEmpty()) return;
    long now = level.m_46467_();

    for (BlockPos p : plates) {
      if (!(level.m_7702_(p) instanceof TerrestrialAgglomerationPlateBlockEntity plate)) continue;
      int mana = plate.getCurrentMana();
      Integer before = lastMana.put(p, mana);
      // Skips a first sighting, an unchanged or falling mana value, and a plate that isn't
      // crafting.
      if (before == null || mana <= before || plate.getCompletion() <= 0) continue;
      // Another pylon already boosted this plate during this tick.
      Long claim = CLAIMS.get(plate);
      if (claim != null && claim == now) continue;

      int gain = mana - before;
      // Example: a gain of 4500 asks for ceil(2.25) = 3 Darkana. If all 3 are paid, the bonus is
      // min(4500, 6000) = 4500. If only 1 is paid, it is 2000.
      int bonus = Math.min(gain, payDarkana(level, (int) Math.ceil(gain / (double) MANA_PER_DARKANA))
          * MANA_PER_DARKANA);
      if (bonus <= 0) continue;
      plate.receiveMana(bonus);
      // Re-reads mana after the bonus, so the next check doesn't count the bonus as a fresh gain.
      lastMana.put(p, plate.getCurrentMana());
      CLAIMS.put(plate, now);
      VocParticles.sendBurst(level, Vec3.m_82512_(p).m_82520_(0, 0.4, 0), 0x9A3BFF, 0.08F, 2, 0.3, 0.02);
    }
  }

  private int payDarkana(ServerLevel level, int wanted) {
    int got = 0;
    for (BlockPos p : sources) {
      if (got >= wanted) break;
      if (level.m_7702_(p) instanceof DarkanaReceiver r) {
        // Draws only what is still owed, capped by what this source holds. Sources are drained in
        // scan order.
        int take = Math.min(wanted - got, r.getCurrentDarkana());
        if (take > 0) {
          r.receiveDarkana(-take);
          got += take;
        }
      }
    }
    return got;
  }
}
