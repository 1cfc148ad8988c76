/*
 * Runs a boss fight that is driven by fightTick on each server tick and moves through the values
 * held in PHASE. The first phase is awakening, then fight. A one-time waves phase starts when the
 * ratio of m_21223_() to m_21233_() drops below 0.2, and a second phase is latched once that ratio
 * reaches 0.5. In the fight phases a countdown triggers teleports, landmines and pixies, and
 * missiles fire on a tick pattern. corruptedTick picks one queued ability at a time and runs it
 * through pending, pendingTarget and pendingTick. During the waves the boss is rooted and spawns
 * guards and capped hordes until WAVES_TICKS elapse, while m_21153_ clamps the ratio until then.
 */
package com.solnevo.entity.boss;

import com.solnevo.SolneVo;
import com.solnevo.entity.projectile.VeilBoltEntity;
import com.solnevo.registry.ModEffects;
import com.solnevo.vfx.GlowParticleOptions;
import com.solnevo.vfx.VocParticles;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

import vazkii.botania.common.entity.BotaniaEntities;
import vazkii.botania.common.entity.MagicLandmineEntity;
import vazkii.botania.common.handler.BotaniaSounds;

/**
 * The Corrupted Gaia boss: teleports around the arena, scatters landmines,
 * summons pixies, fires missiles and uses corrupted abilities; near death she
 * summons minion waves.
 */
public class CorruptedGaiaEntity extends AbstractVeilBoss {

    /**
     * Phase numbers are compared by size elsewhere: m_21153_ tests phase() >= P_FIGHT and m_7378_
     * tests phase() > P_SECOND, so their order matters.
     */
    public static final int P_AWAKENING = 1;
    public static final int P_FIGHT = 2;
    public static final int P_WAVES = 3;

    public static final int P_SECOND = 4;
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation MOVE = RawAnimation.begin().thenLoop("move");
    /**
     * Counts down once per fightTick call outside the waves. It is reset to 30 on awakening and on
     * load, to 45 (35 while dying) after each teleport, and to 10 when the waves end.
     */
    private int tpDelay = 30;
    /**
     * Starts false, so the first teleport lays no mines. It is set true after that teleport and
     * saved with the entity.
     */
    private boolean landmines;

    /**
     * Once true, the waves never start again and m_21153_ stops clamping the ratio.
     */
    private boolean wavesDone;
    private int wavesTicks;

    /**
     * Length of the waves phase in wavesTick calls. It is also used as the length of the SUMMON
     * animation.
     */
    private static final int WAVES_TICKS = 600;

    // --- minion cap during the waves, and the corrupted abilities ---
    private static final int WAVE_MINION_CAP = 8;
    private enum Corrupted { BOLTS, BLINK_STRIKE, GRASP, DARKNESS, SEEKER, ZONES }

    /**
     * Latched once and only cleared by loading a tag without it. It adds ZONES to the pool and
     * lowers incoming damage.
     */
    private boolean second;
    /**
     * Counts down only while no ability is pending. The first pick happens on the 60th idle
     * corruptedTick call.
     */
    private int corruptedIn = 60;
    @Nullable
    private Corrupted pending;
    /**
     * Reset to 0 at each pick and incremented before every run, so the first runCorrupted call
     * sees 1.
     */
    private int pendingTick;
    @Nullable
    private ServerPlayer pendingTarget;
    public CorruptedGaiaEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level, BossEvent.BossBarColor.PURPLE);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 320)
                .m_22268_(Attributes.f_22284_, 16)
                .m_22268_(Attributes.f_22285_, 6)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 40);
    }

    @Override protected double baseHealth() { return 320; }

    @Override
    public void initFight(BlockPos arenaCenter, List<ServerPlayer> players, int awakeningTicks) {
        // The phase is written straight to the PHASE data here, and the AWAKEN animation is given
        // the full awakening length.
        super.initFight(arenaCenter, players, awakeningTicks);
        this.f_19804_.m_135381_(PHASE, P_AWAKENING);
        setAnim(BossAnims.AWAKEN, awakeningTicks);
    }

    @Nullable @Override protected Component phaseTitle(int phase) { return null; }

    @Override
    protected void onAwakened(ServerLevel level) {
        // tpDelay is reset here so the first teleport comes 30 fight ticks after awakening.
        setPhase(P_FIGHT);
        tpDelay = 30;
    }

    /**
     * The max with 1 avoids dividing by zero. For example, values of 60 and 320 give 0.1875, which
     * counts as dying.
     */
    private boolean dying() { return m_21223_() / Math.max(1, m_21233_()) < 0.2F; }

    @Override
    protected void fightTick(ServerLevel level, List<ServerPlayer> players) {
        // passive: no flight, no sleeping, no short ambient buffs
        for (ServerPlayer p : players)
            gaiaRules(p);
        ServerPlayer target = pickTarget(players);
        // With no target there are no phase checks, no teleports, no missiles and no abilities
        // this tick.
        if (target == null) return;
        m_21563_().m_24960_(target, 30, 30);
        if (!second && m_21223_() / Math.max(1, m_21233_()) <= 0.5F) {
            second = true; setPhase(P_SECOND); // second phase at half health
            VocParticles.sendSmoke(level, m_20182_().m_82520_(0, 1.0, 0), VocParticles.VOID,
                    0.7f, 50, 1.50);
        }
        // Because m_21153_ holds the ratio near 0.199 until wavesDone, dying() stays true here and
        // the waves are sure to start. The phase check stops startWaves from being repeated.
        if (!wavesDone && dying() && phase() != P_WAVES) {
            startWaves();
        }
        // wavesTick returns early, so teleports and missiles stop. Abilities still run, because
        // wavesTick calls corruptedTick itself.
        if (phase() == P_WAVES) {
            wavesTick(level, players);
            return;
        }
        // The decrement happens before the test. With tpDelay at 30, the teleport fires on the
        // 30th call.
        if (--tpDelay <= 0) {
            teleportRandomly(level, players);
            if (landmines) scatterLandmines(level, players);
            // One pixie is spawned per player, but each targets a randomly drawn player, so one
            // player can get several.
            for (int i = 0; i < players.size(); i++) spawnPixie(level, players.get(f_19796_.m_188503_(players.size())));
            tpDelay = dying() ? 35 : 45;
            landmines = true;
        }
        // A remainder of 0 to 3 out of 15 means missiles fire on four consecutive ticks in every
        // fifteen, for example 15 to 18.
        if (f_19797_ % 15 < 4) spawnMissile(level);
        corruptedTick(level, players);
    }

    /** Non-creative players lose flight, get woken up and lose short ambient non-harmful effects. */
    private void gaiaRules(ServerPlayer player) {
        if (player.m_150110_().f_35935_ && !player.m_150110_().f_35937_) {
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
        if (player.m_5803_()) player.m_5796_();
        // strip short, ambient, non-harmful effects
        Set<MobEffect> remove = new HashSet<>();
        for (MobEffectInstance e : player.m_21220_())
            if (e.m_19557_() < 160 && e.m_19571_() && e.m_19544_().m_19483_() != MobEffectCategory.HARMFUL)
                remove.add(e.m_19544_());
        for (MobEffect e : remove)
            player.m_21195_(e);
    }

    private void teleportRandomly(ServerLevel level, List<ServerPlayer> players) {
        Vec3 from = m_20182_();
        // The radius is one less than the arena's. If no spot is found, the boss stays put and
        // nothing else happens.
        Vec3 to = randomFreeSpot(arenaRadius() - 1);
        if (to == null) return;
        m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        // The sound plays at the old position through the level and again at the new one through
        // m_5496_.
        level.m_6263_(null, from.f_82479_, from.f_82480_, from.f_82481_,
                BotaniaSounds.gaiaTeleport, SoundSource.HOSTILE, 1, 0.8f);
        m_5496_(BotaniaSounds.gaiaTeleport, 1, 0.8f);

        // particle line between the two positions
        Vec3 a = from.m_82520_(0, m_20206_() / 2, 0);
        Vec3 b = m_20182_().m_82520_(0, m_20206_() / 2, 0);
        VocParticles.sendLine(level, a, b, VocParticles.DARKANA_DEEP, 0.2f, 20, 0.4);
        // players on the path between the two positions get hit
        if (a.m_82557_(b) > 1.0) {
            for (Player p : players) {
                if (p.m_20191_().m_82400_(0.25).m_82371_(a, b).isPresent())
                    p.m_6469_(m_269291_().m_269333_(this), scaledDamage(6.0f));
            }
        }
    }

    private void scatterLandmines(ServerLevel level, List<ServerPlayer> players) {
        // Six mines are placed, or seven while dying.
        int count = dying() ? 7 : 6;
        BlockPos c = arena;
        for (int i = 0; i < count; i++) {
            MagicLandmineEntity mine =
                    BotaniaEntities.MAGIC_LANDMINE.m_20615_(level);
            // If creation fails, the remaining mines are skipped as well.
            if (mine == null) return;
            // at a random player's height
            double y = players.get(f_19796_.m_188503_(players.size())).m_20186_();
            // Offsets of -10 plus 0 to 19 plus 0.5 give block centres from 9.5 below to 9.5 above
            // the arena centre on each axis. For example, with x at 100 the range is 90.5 to
            // 109.5.
            mine.m_6034_(c.m_123341_() - 10 + f_19796_.m_188503_(20) + 0.5, y,
                    c.m_123343_() - 10 + f_19796_.m_188503_(20) + 0.5);
            level.m_7967_(mine);
        }
    }

    private void spawnMissile(ServerLevel level) {
        fireMissile(level, scaledDamage(7.0f));
    }

    private void startWaves() {
        wavesTicks = 0;
        // move to the arena centre, stepping up until there is room
        Vec3 c = arenaVec();
        // Heights up to 3 above the centre are tested with fits. If none fits, c still ends 4
        // blocks up without being tested.
        for (int up = 0; up < 4 && !fits(c); up++, c = c.m_82520_(0, 1, 0)) {
        }
        m_6021_(c.f_82479_, c.f_82480_, c.f_82481_);
        // Velocity is cleared so the teleport is not followed by leftover motion.
        m_20256_(Vec3.f_82478_);
        setPhase(P_WAVES);
        setAnim(BossAnims.SUMMON, WAVES_TICKS);
    }

    private void wavesTick(ServerLevel level, List<ServerPlayer> players) {
        wavesTicks++;
        m_20256_(Vec3.f_82478_); // rooted during the waves
        // For the first 19 ticks, a 0.2 upward velocity is set after the reset above.
        if (wavesTicks < 20) m_20334_(0, 0.2, 0);
        // Waves fire at wavesTicks 75, 150 and so on up to 600, eight in all; the last one falls
        // on the tick the phase ends.
        if (wavesTicks > 40 && wavesTicks % 75 == 0) {
            spawnWave(level, players);
            // and missiles rain throughout
            if (f_19797_ % 3 < 2)
                for (int i = 0; i < players.size(); i++) spawnMissile(level);
        }
        corruptedTick(level, players);
        if (wavesTicks >= WAVES_TICKS) {
            wavesDone = true;
            setAnim(BossAnims.NONE, 0);
            // The phase returns to the second phase if it was latched before or during the waves.
            setPhase(second ? P_SECOND : P_FIGHT);
            tpDelay = 10;
        }
    }

    @Override
    protected float incomingDamageMultiplier() {
        return second ? 0.75F : 1; // takes less damage in the second phase
    }

    /** Invulnerable during the waves. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Any damage during the waves is refused before the superclass sees it.
        if (phase() == P_WAVES) return false;
        return super.m_6469_(source, amount);
    }

    /** Health is held just under 20% until the waves are done. */
    @Override
    public void m_21153_(float health) {
        // For example, with m_21233_() at 320, a value of 50 is raised to 63.68 until wavesDone.
        if (!wavesDone && phase() >= P_FIGHT && health < m_21233_() * 0.2f)
            health = Math.max(health, m_21233_() * 0.199f);
        super.m_21153_(health);
    }

    private void spawnWave(ServerLevel level, List<ServerPlayer> players) {
        // the guard: bodyguards first
        if (wavesTicks <= 115) {
            for (int i = 0; i < 4; i++) {
                WitherSkeleton guard = EntityType.f_20497_.m_20615_(level);
                if (guard == null) continue;
                // The angles are 45, 135, 225 and 315 degrees, which puts the four guards at the
                // diagonals 4 blocks out from the boss at the arena's height.
                double a = Math.PI * 0.5 * i + Math.PI / 4;
                guard.m_7678_(m_20185_() + Math.cos(a) * 4, arenaVec().f_82480_, m_20189_() + Math.sin(a) * 4, f_19796_.m_188501_() * 360, 0);
                guard.m_6518_(level, level.m_6436_(guard.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET, EquipmentSlot.MAINHAND}) {
                    String piece = switch (slot) {
                        case HEAD -> "elementium_helmet";
                        case CHEST -> "elementium_chestplate";
                        case LEGS -> "elementium_leggings";
                        case FEET -> "elementium_boots";
                        default -> "elementium_sword";
                    };
                    guard.m_8061_(slot, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("botania", piece))));
                    // A drop chance of 0 keeps the Elementium gear from dropping.
                    guard.m_21409_(slot, 0F);
                }
                guard.m_7292_(new MobEffectInstance(ModEffects.VEIL_TOUCHED.get(), -1, 0, false, true));
                guard.m_21153_(guard.m_21233_());
                // Guards are added without checking WAVE_MINION_CAP.
                registerMinion(guard);
                level.m_7967_(guard);
            }
        }
        // then the horde
        for (int pl = 0; pl < players.size(); pl++)
            for (int i = 0; i < 3 + f_19796_.m_188503_(2); i++) {
                // Reaching the cap ends the whole method, not just this player's loop.
                if (minions.size() >= WAVE_MINION_CAP) return;
                // A roll of 2, or a failed creation, spawns a pixie instead. Pixies are not
                // registered and do not count toward the cap.
                Mob mob = switch (f_19796_.m_188503_(3)) {
                    case 0 -> f_19796_.m_188503_(4) == 0 ? EntityType.f_20495_.m_20615_(level) : EntityType.f_20501_.m_20615_(level);
                    case 1 -> f_19796_.m_188503_(8) == 0 ? EntityType.f_20497_.m_20615_(level) : EntityType.f_20524_.m_20615_(level);
                    default -> null;
                };
                if (mob == null) {
                    spawnPixie(level, players.get(f_19796_.m_188503_(players.size())));
                    continue;
                }
                double range = 6;
                // Placed within 3 blocks of the boss on each horizontal axis, at the arena
                // centre's height.
                mob.m_7678_(m_20185_() + f_19796_.m_188500_() * range - range / 2, arenaVec().f_82480_, m_20189_() + f_19796_.m_188500_() * range - range / 2, f_19796_.m_188501_() * 360, 0);
                mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                // Mobs for which m_5825_ is false get f_19607_ for 600 ticks.
                if (!mob.m_5825_())
                    mob.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 600, 0));
                mob.m_7292_(new MobEffectInstance(ModEffects.VEIL_TOUCHED.get(), -1, 0, false, true));
                mob.m_21153_(mob.m_21233_());
                registerMinion(mob);
                level.m_7967_(mob);
            }
    }

    // ================= corrupted abilities =================

    private void corruptedTick(ServerLevel level, List<ServerPlayer> players) {
        // While an ability is pending, the countdown is frozen and the ability runs again each
        // tick until it clears pending.
        if (pending != null) {
            pendingTick++;
            runCorrupted(level);
            return;
        }
        if (--corruptedIn > 0) return;
        float hp = m_21223_() / Math.max(1, m_21233_());
        // ability pool, growing as her health drops
        List<Corrupted> pool = new ArrayList<>(List.of(Corrupted.BOLTS, Corrupted.BLINK_STRIKE, Corrupted.SEEKER));
        if (second) { pool.add(Corrupted.ZONES); pool.add(Corrupted.ZONES); } // zones weighted double in the second phase
        if (hp < 0.66f) pool.add(Corrupted.GRASP);
        if (hp < 0.4f) pool.add(Corrupted.DARKNESS);
        pending = pool.get(f_19796_.m_188503_(pool.size()));
        pendingTarget = players.get(f_19796_.m_188503_(players.size()));
        pendingTick = 0;
        // The pause is 40 plus 50 times the ratio, truncated, plus 0 to 19. A full ratio gives 90
        // to 109 before scaledPause, and 0.2 gives 50 to 69.
        corruptedIn = scaledPause((int) (40 + 50 * hp) + f_19796_.m_188503_(20));
    }

    /** Damage from the Corrupted Gaia to players with Corruption is increased by 50%. */
    @Mod.EventBusSubscriber(modid = "solnevo")
    public static final class CorruptionAmplifier {
        @SubscribeEvent
        public static void onHurt(LivingHurtEvent event) {
            // Any CorruptedGaiaEntity counts as the source. BLINK_STRIKE deals its hit before
            // applying Corruption, so its own hit is not raised but later hits within 60 ticks
            // are.
            if (event.getSource().m_7639_() instanceof CorruptedGaiaEntity
                    && event.getEntity() instanceof Player p
                    && p.m_21023_(ModEffects.CORRUPTION.get()))
                event.setAmount(event.getAmount() * 1.5f);
        }
    }

    private void runCorrupted(ServerLevel level) {
        ServerPlayer target = pendingTarget;
        // If the chosen target is gone or m_6084_ is false, the ability is dropped and the
        // countdown resumes.
        if (target == null || !target.m_6084_()) {
            pending = null;
            return;
        }
        switch (pending) {
            case BOLTS -> { // three bolts, one every four ticks
                // Bolts fire on pendingTick 1, 5 and 9. The ability ends at 9, so exactly three
                // fire.
                if (pendingTick % 4 == 1) {
                    Vec3 from = m_20182_().m_82520_(0, 2, 0);
                    // The bolt aims from 2 blocks above the boss toward the target's m_146892_ at
                    // a speed of 0.9.
                    Vec3 v = target.m_146892_().m_82546_(from).m_82541_().m_82490_(0.9);
                    level.m_7967_(VeilBoltEntity.fromBoss(level, this, from, v, scaledDamage(7.0f)));
                }
                if (pendingTick >= 9) pending = null;
            }
            case BLINK_STRIKE -> { // teleport behind the target and strike
                // The offset uses only the horizontal part of the target's m_20154_, placing the
                // boss 1.5 blocks behind the target at the target's own height.
                Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82542_(1, 0, 1).m_82541_().m_82490_(1.5));
                m_6021_(behind.f_82479_, target.m_20186_(), behind.f_82481_);
                VocParticles.sendSmoke(level, m_20182_().m_82520_(0, 1, 0), VocParticles.VOID, 0.35f, 10, 0.4);
                target.m_6469_(m_269291_().m_269333_(this), scaledDamage(9.0f));
                target.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 60, 0));
                setAnim(BossAnims.SLASH, 10);
                pending = null;
            }
            case GRASP -> { // pull the target in and slow them
                // The horizontal pull toward the boss has length 1.4, and the upward component is
                // fixed at 0.35.
                Vec3 pull = m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(1.4);
                target.m_20334_(pull.f_82479_, 0.35, pull.f_82481_);
                // f_19864_ is set after the velocity change, alongside 40 ticks of f_19597_ at
                // amplifier 2.
                target.f_19864_ = true;
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 2));
                target.m_7292_(new MobEffectInstance(ModEffects.CORRUPTION.get(), 80, 0));
                VocParticles.sendLine(level, target.m_20182_().m_82520_(0, 1, 0), m_20182_().m_82520_(0, 1.5, 0), VocParticles.VOID, 0.25f, 16, 0.3);
                pending = null;
            }
            case SEEKER -> { // a homing bolt
                Vec3 from = m_20182_().m_82520_(0, 2.2, 0);
                // The seeker starts 2.2 blocks above the boss and is given 20 as its last
                // argument.
                level.m_7967_(VeilBoltEntity.seekerFromBoss(level, this, from, target, scaledDamage(8.0f), 20));
                pending = null;
            }
            case ZONES -> { // corrupting zones under every player in the arena
                for (ServerPlayer p : playersInArena())
                    spawnHazard(level, VeilHazardEntity
                            .circle(level, this, p.m_20182_().m_82520_(0, 0.05, 0), 2.4f, 24, scaledDamage(7.0f), VocParticles.DARKANA_DEEP).corrupting());
                for (int i = 0; i < 2; i++) { // plus two larger zones at random spots
                    // An offset of (random - 0.5) times 1.6 times the radius spans ±0.8 of the
                    // radius on each axis. For example, a radius of 20 gives up to ±16 blocks.
                    Vec3 at = arenaVec().m_82520_((f_19796_.m_188500_() - 0.5) * arenaRadius() * 1.6, 0.05,
                            (f_19796_.m_188500_() - 0.5) * arenaRadius() * 1.6);
                    spawnHazard(level, VeilHazardEntity
                            .circle(level, this, at, 3.0f, 24, scaledDamage(7.0f), VocParticles.DARKANA_DEEP).corrupting());
                }
                pending = null;
            }
            case DARKNESS -> {
                // shutter the whole arena
                for (ServerPlayer p : playersInArena()) {
                    p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0));
                    p.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0));
                    // and the blindness bites
                    p.m_6469_(m_269291_().m_269104_(this, this), scaledDamage(5.0f));
                }
                VocParticles.sendSmoke(level, m_20182_().m_82520_(0, 1, 0), VocParticles.VOID, 0.6F, 40, 1.50);
                pending = null;
            }
        }
    }

    @Override
    protected void clientEffects() {
        // A mote appears with chance 0.3 times density(), within ±0.5 blocks horizontally and 0 to
        // 2.5 blocks up.
        if (f_19796_.m_188501_() < 0.3F * VocParticles.density()) m_9236_().m_7106_(GlowParticleOptions.mote(VocParticles.VOID, 0.25f, 30, -0.003f),
                m_20185_() + (f_19796_.m_188500_() - 0.5), m_20186_() + f_19796_.m_188500_() * 2.5,
                m_20189_() + (f_19796_.m_188500_() - 0.5), 0, 0.01, 0);
        if (f_19796_.m_188501_() < 0.15F) {
            // The glow appears with a fixed 15% chance at a random angle on a ring of radius 0.6,
            // 1.2 blocks up.
            double a = f_19796_.m_188500_() * Math.PI * 2;
            m_9236_().m_7106_(GlowParticleOptions.glow(VocParticles.DARKANA, 0.08f, 16),
                    m_20185_() + Mth.m_14089_((float) a) * 0.6, m_20186_() + 1.2,
                    m_20189_() + Mth.m_14031_((float) a) * 0.6, 0, 0.02, 0);
        }
    }

    @Override protected ResourceLocation rewardTable() { return SolneVo.id("entities/corrupted_gaia"); }
    @Nullable @Override protected ItemStack uniqueReward() { return null; }
    @Override protected ResourceLocation victoryAdvancement() { return SolneVo.id("main/corrupted_gaia"); }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length is 4. A named BossAnims animation overrides movement, and
        // otherwise MOVE or IDLE is chosen from state.isMoving().
        controllers.add(new AnimationController<>(this, "main", 4, state -> {
            String name = BossAnims.name(anim());
            if (name != null) return state.setAndContinue(RawAnimation.begin().thenLoop(name));
            return state.setAndContinue(state.isMoving() ? MOVE : IDLE);
        }));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // pending, pendingTarget, corruptedIn and tpDelay are not saved.
        super.m_7380_(tag);
        tag.m_128379_("wavesDone", wavesDone);
        tag.m_128405_("wavesTicks", wavesTicks);
        tag.m_128379_("landmines", landmines);
        tag.m_128379_("second", second);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        wavesDone = tag.m_128471_("wavesDone");
        wavesTicks = tag.m_128451_("wavesTicks");
        landmines = tag.m_128471_("landmines");
        second = tag.m_128471_("second");
        // Any stored phase above P_SECOND, which includes P_WAVES, is dropped back. The waves are
        // then restarted by fightTick while wavesDone is still false.
        if (phase() > P_SECOND) this.f_19804_.m_135381_(PHASE, second ? P_SECOND : P_FIGHT);
        // The target player cannot be restored from the tag, so any half-run ability is dropped.
        pending = null;
        tpDelay = 30;
    }
}
