/*
 * Exercises the Veilcleaver, Entropy Glaive and Veil Piercer on a server world that is started
 * once before all tests. armed sets each test up on its own x with a floor, a player holding the
 * weapon and a fresh vial in slot 1. It stores that vial in a static field, which darkana() reads.
 * golem spawns an iron golem at an offset from the player as a target, use right-clicks the
 * main-hand item through the server game mode, and lost measures damage as maximum minus current
 * health.
 */
package com.solnevo.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.TestWorld;
import com.solnevo.entity.projectile.ShadowFieldEntity;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEffects;
import com.solnevo.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Veil weapons as a player uses them: right-click, hold, release, and what they hit. */
class WeaponTest {
  /**
   * Every armed call overwrites this, so darkana() always reports the vial of the most recent
   * armed call, and a test must read it only after its own setup.
   */
  private static ItemStack vial;

  @BeforeAll
  static void start() {
    TestWorld.server();
  }

  /** A survival player facing south (+z) at x, holding the weapon, with a vial of Darkana. */
  private static ServerPlayer armed(int x, ItemStack weapon, int darkana) {
    BlockPos at = new BlockPos(x, 64, 0);
    TestWorld.floor(at, 12);
    ServerPlayer p = TestWorld.player(at);
    vial = TestWorld.vial(darkana);
    p.m_150109_().m_6836_(1, vial);
    p.m_21008_(InteractionHand.MAIN_HAND, weapon);
    return p;
  }

  private static int darkana() {
    return ((DarkanaVialItem) vial.m_41720_()).getDarkana(vial);
  }

  private static IronGolem golem(ServerPlayer p, double dx, double dz) {
    IronGolem g = EntityType.f_20460_.m_20615_(p.m_284548_());
    // The golem is placed at the player's height, offset in x and z only, with zero yaw and pitch.
    g.m_7678_(p.m_20185_() + dx, p.m_20186_(), p.m_20189_() + dz, 0f, 0f);
    p.m_284548_().m_7967_(g);
    return g;
  }

  private static InteractionResult use(ServerPlayer p) {
    return p.f_8941_.m_6261_(p, p.m_284548_(), p.m_21205_(), InteractionHand.MAIN_HAND);
  }

  private static float lost(IronGolem g) {
    return g.m_21233_() - g.m_21223_();
  }

  @Test
  void veilcleaverOrbBurstsOnATargetAndLeavesItsField() {
    ServerPlayer p = armed(5000, new ItemStack(ModItems.VEILCLEAVER.get()), 10000);
    IronGolem g = golem(p, 0, 6);
    // The golem stands 6 blocks in front (+z). The first cast must consume the action and take
    // some of the 10000 Darkana.
    assertTrue(use(p).m_19077_());
    assertTrue(darkana() < 10000);
    assertEquals(InteractionResult.PASS, use(p), "the cooldown must stop a second cast");
    // Twenty ticks let the orb cross the 6 blocks; losing more than 20 health shows that the burst
    // landed on the golem.
    TestWorld.tick(20);
    assertTrue(lost(g) > 20, "the orb did not burst on the golem");
    // The field is searched around the golem, not the player, so it must be left where the orb
    // burst.
    assertEquals(1, p.m_284548_().m_45976_(ShadowFieldEntity.class, new AABB(g.m_20183_()).m_82400_(4)).size());
  }

  @Test
  void glaiveUpgradedTwiceAtTheAltarSweepsWiderAndHarderAfterAFullCharge() {
    ItemStack glaive = new ItemStack(ModItems.ENTROPY_GLAIVE.get());
    glaive.m_41663_(Enchantments.f_44981_, 1);
    ServerPlayer p = armed(6000, glaive, 10000);
    // The altar goes 4 blocks north (-z), behind the player, who faces south.
    BlockPos at = p.m_20183_().m_7918_(0, 0, -4);
    p.m_284548_().m_46597_(at, ModBlocks.DARKANA_ALTAR.get().m_49966_());
    DarkanaAltarBlockEntity altar = (DarkanaAltarBlockEntity) p.m_284548_().m_7702_(at);
    // The altar is charged with 150000 mana and 45000 Darkana and given three crystals before the
    // two tryUpgrade calls.
    altar.receiveMana(150_000);
    altar.receiveDarkana(45_000);
    altar.inventory().setStackInSlot(DarkanaAltarBlockEntity.SLOT_WEAPON, glaive);
    altar.inventory().setStackInSlot(DarkanaAltarBlockEntity.SLOT_CATALYST,
        new ItemStack(ModItems.DARKANA_CRYSTAL.get(), 3));
    altar.tryUpgrade(p);
    TestWorld.tick(10);
    altar.tryUpgrade(p);
    // The upgraded glaive is taken from the altar's display into the hand. Cooldowns are kept per
    // item, so checking the original stack's item at the end covers this copy too.
    p.m_21008_(InteractionHand.MAIN_HAND, altar.displayWeapon());

    // One golem stands 3 blocks west and one 6.2 blocks east; the far one can only be hit, burned
    // and corrupted if the upgrades widened the sweep.
    IronGolem near = golem(p, -3, 0);
    IronGolem far = golem(p, 6.2, 0); // beyond the level-0 reach of a full sweep
    assertTrue(use(p).m_19077_());
    // Holding for 30 ticks before the release gives the full charge.
    TestWorld.tick(30);
    p.m_21253_();
    for (IronGolem g : new IronGolem[] {near, far}) {
      assertTrue(lost(g) > 0);
      assertTrue(g.m_21023_(ModEffects.CORRUPTION.get()));
      assertTrue(g.m_6060_(), "Fire Aspect must set the target alight");
    }
    assertTrue(darkana() < 10000);
    assertTrue(p.m_36335_().m_41519_(glaive.m_41720_()));
  }

  @Test
  void drawnPiercerInDarkanaModeFiresABoltThatFliesAndHitsWithFlame() {
    ItemStack bow = new ItemStack(ModItems.VEIL_PIERCER.get());
    // The bow gets Power V and Flame; Flame is what the burning check below rests on.
    bow.m_41663_(Enchantments.f_44988_, 5);
    bow.m_41663_(Enchantments.f_44990_, 1);
    ServerPlayer p = armed(7000, bow, 10000);
    ((VeilPiercerItem) bow.m_41720_()).toggleAmmo(p, bow);
    // The target stands 12 blocks in front, far enough that the bolt is still in flight at
    // release.
    IronGolem g = golem(p, 0, 12);
    assertTrue(use(p).m_19077_());
    TestWorld.tick(30);
    p.m_21253_();
    // No damage at the moment of release shows that the hit comes from a flying bolt and not an
    // instant strike; 10 more ticks let it arrive.
    assertEquals(0f, lost(g));
    TestWorld.tick(10);
    assertTrue(lost(g) > 0, "the bolt did not hit");
    assertTrue(g.m_6060_(), "Flame must set the target alight");
    assertTrue(g.m_21023_(ModEffects.CORRUPTION.get()), "a Darkana bolt corrupts what it hits");
  }
}
