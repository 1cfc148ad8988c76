/*
 * Checks inside a running client that each of the mod's renderers adds vertices to a frame, and
 * that Botania's wand HUD names the mod's blocks. All positions are offsets from AT: blocks go in
 * the row four south of it, entities appear 6.5 south, and the player stands at AT. assertDraws
 * compares a frame's vertex count before and after something is added, so the steps depend on
 * their order and on nothing left over. Entities are removed after each check, and the rift and
 * its mobs are cleared before any entity renderer is checked. The HUD checks at the end reuse the
 * pool placed earlier at x-4.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.entity.boss.DarkPixieEntity;
import com.solnevo.entity.boss.VeilHazardEntity;
import com.solnevo.entity.projectile.DarkanaBurstEntity;
import com.solnevo.item.armor.DarkTerrasteelHelmItem;
import com.solnevo.mana.DarkanaReceiver;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.altar.DarkanaAltarBlockEntity;
import com.solnevo.registry.ModBlocks;
import com.solnevo.registry.ModEntities;
import com.solnevo.registry.ModItems;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.function.Supplier;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import vazkii.botania.api.item.AncientWillContainer.AncientWillType;
import vazkii.botania.common.item.BotaniaItems;

/** Every registered renderer draws what it is given in a frame; Botania's wand HUD reads the mod's blocks. */
class RenderersTest {
  /**
   * Anchor for every placement here; the player is stood on it and each block or entity is offset
   * from it.
   */
  private static final BlockPos AT = new BlockPos(300, 64, 0);

  /** Vertices one frame draws. */
  private static int frameVertices() {
    // The same map is read before and after the frame, so it must keep accumulating counts; the
    // difference of the two sums is this frame's vertices only.
    var drawn = Minecraft.getInstance().m_91269_().m_110104_().drawn();
    int before = drawn.values().stream().mapToInt(Integer::intValue).sum();
    ClientWorld.frame();
    return drawn.values().stream().mapToInt(Integer::intValue).sum() - before;
  }

  /** Frames draw more once the thing is in the world (block entities stay, entities are removed after). */
  private static void assertDraws(String what, Supplier<Object> place) {
    // The baseline frame is taken first, so whatever already renders, including earlier block
    // entities, cancels out of the comparison.
    int base = frameVertices();
    Object thing = place.get();
    // One tick between placing and measuring lets the new thing reach the client before the second
    // frame.
    ClientWorld.tick(1);
    assertTrue(frameVertices() > base, what);
    // Entities are removed and ticked away so they do not inflate the next check's baseline; block
    // entities stay, so each new block only has to add on top of the ones before.
    if (thing instanceof Entity e) {
      e.m_146870_();
      ClientWorld.tick(1);
    }
  }

  /**
   * Uses column x of the row four south of AT, and returns the object found at that position,
   * which callers cast to the block entity type they expect.
   */
  private static Object block(RegistryObject<Block> block, int x) {
    BlockPos pos = AT.m_7918_(x, 0, 4);
    ClientWorld.level().m_46597_(pos, block.get().m_49966_());
    return ClientWorld.level().m_7702_(pos);
  }

  private static Entity spawn(Entity e) {
    // Every entity appears at the same point, 0.5 east and 6.5 south of AT at height 66, so each
    // one is measured at the same distance from the player.
    e.m_6027_(AT.m_123341_() + 0.5, 66, AT.m_123343_() + 6.5);
    ClientWorld.level().m_7967_(e);
    return e;
  }

  @Test
  void everyRendererDraws() {
    Minecraft mc = ClientWorld.mc();
    ServerPlayer sp = ClientWorld.stand(AT);
    ServerLevel level = ClientWorld.level();
    // No mob may wander in and add its own vertices to a frame.
    level.m_46469_().m_46170_(GameRules.f_46134_).m_46246_(false, level.m_7654_());

    // The eight block-entity renderers (pools holding Darkana, the altar showing a weapon).
    assertDraws("rift", () -> block(ModBlocks.VEIL_RIFT, -6));
    assertDraws("core", () -> block(ModBlocks.CONVERGENCE_CORE, -5));
    // Both pools get 100 000 Darkana so there are contents for the renderer to draw; returning
    // null means assertDraws removes nothing afterwards.
    assertDraws("pool", () -> {
      ((DarkanaReceiver) block(ModBlocks.DARKANA_POOL, -4)).receiveDarkana(100_000);
      return null;
    });
    assertDraws("unleashed pool", () -> {
      ((DarkanaReceiver) block(ModBlocks.UNLEASHED_MANA_POOL, -3)).receiveDarkana(100_000);
      return null;
    });
    assertDraws("spreader", () -> block(ModBlocks.DARKANA_SPREADER, -2));
    assertDraws("pylon", () -> block(ModBlocks.CORRUPTED_GAIA_PYLON, -1));
    // The altar's weapon is checked by the number of items the item renderer has drawn rather than
    // by vertices, with the count taken before the altar exists.
    int items = mc.m_91291_().drawn().size();
    ((DarkanaAltarBlockEntity) block(ModBlocks.DARKANA_ALTAR, 1)).inventory()
        .setStackInSlot(7, new ItemStack(ModItems.VEILCLEAVER.get()));
    // The trophy gets no assertion of its own; it is only drawn in the same frame as the altar.
    block(ModBlocks.VOID_VESSEL_TROPHY, 2);
    ClientWorld.tick(1);
    ClientWorld.frame();
    assertTrue(mc.m_91291_().drawn().size() > items, "altar weapon");

    // The nine entity renderers, with the rift and the mobs it spawned gone.
    level.m_46597_(AT.m_7918_(-6, 0, 4), Blocks.f_50016_.m_49966_());
    // Removes every Monster within 64 blocks of AT, so mobs the rift spawned add no vertices to
    // the entity checks.
    level.m_45976_(Monster.class, new AABB(AT).m_82400_(64)).forEach(Entity::m_146870_);
    // This zombie, ten blocks further south than the spawn point, is passed to the pixie below; it
    // stays for the rest of the test and is part of every later baseline.
    Zombie target = new Zombie(EntityType.f_20501_, level);
    target.m_6027_(AT.m_123341_() + 0.5, 64, AT.m_123343_() + 16.5);
    level.m_7967_(target);
    assertDraws("bolt", () -> {
      Entity bolt = spawn(ModEntities.VEIL_BOLT.get().m_20615_(level));
      bolt.m_20256_(new Vec3(0, 0.5, 0));
      return bolt;
    });
    // The burst's renderer draws nothing: its client copy leaves a trail of particles.
    mc.f_91061_.clear();
    // Particles are cleared just above, so any counted below come from the burst; two ticks then
    // pass before the frame. The burst is removed by hand because it does not go through
    // assertDraws.
    Entity burst = spawn(DarkanaBurstEntity.create(level, AT, Vec3.f_82478_, new Vec3(0, 0.2, 0),
        ManaKind.DARKANA, 1000, 60, 1f, false));
    ClientWorld.tick(2);
    ClientWorld.frame();
    assertTrue(mc.f_91061_.particles().size() > 0, "burst trail");
    burst.m_146870_();
    // The zombie and the server player are handed to setProps before the pixie is measured.
    assertDraws("pixie", () -> {
      DarkPixieEntity pixie = (DarkPixieEntity) spawn(ModEntities.DARK_PIXIE.get().m_20615_(level));
      pixie.setProps(target, sp, 0, 1f);
      return pixie;
    });
    assertDraws("hazard", () -> spawn(VeilHazardEntity.singularity(level, sp, new Vec3(300.5, 65, 6.5), 3f, 40, 40,
        1f, 0x9A3BFF)));
    // These five types need no setup; each check is named by its registry id, so a failure says
    // which entity type drew nothing.
    for (RegistryObject<? extends EntityType<?>> t : java.util.List.of(ModEntities.RAGNAROK_CRYSTAL,
        ModEntities.CORRUPTED_GAIA, ModEntities.VOID_VESSEL, ModEntities.SHADOW_ORB, ModEntities.SHADOW_FIELD)) {
      assertDraws(t.getId().toString(), () -> spawn(t.get().m_20615_(level)));
    }

    // The player seen from behind: worn armour through its item's model, and the helm's will layer.
    mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
    // Third-person view puts the player's own armour in the frame; first person is restored
    // straight after, so the HUD checks below see the normal view.
    assertDraws("armour and helm layer", () -> {
      // The helm gets one Ancient Will so that its will layer has something to draw.
      ItemStack helm = new ItemStack(ModItems.DARK_TERRASTEEL_HELMET.get());
      ((DarkTerrasteelHelmItem) helm.m_41720_()).addAncientWill(helm, AncientWillType.DHAROK);
      sp.m_8061_(EquipmentSlot.HEAD, helm);
      sp.m_8061_(EquipmentSlot.CHEST, new ItemStack(ModItems.OBSCURANCIA_CHESTPLATE.get()));
      return null;
    });
    mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);

    // A rendered block item draws its block entity's renderer.
    var buffers = mc.m_91269_().m_110104_();
    // The spreader's item is rendered straight into the frame's buffers with no frame in between,
    // and the buffers' running totals must grow after the batch call.
    int before = buffers.drawn().values().stream().mapToInt(Integer::intValue).sum();
    mc.m_91291_().m_269128_(new ItemStack(ModItems.DARKANA_SPREADER.get()), ItemDisplayContext.GUI, 0xF000F0, 0,
        new PoseStack(), buffers, null, 0);
    buffers.m_109911_();
    assertTrue(buffers.drawn().values().stream().mapToInt(Integer::intValue).sum() > before, "spreader item");

    // Botania's wand HUD on the mod's pool.
    sp.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(BotaniaItems.twigWand));
    // The server player and the client player are moved to the same spot and the client is pitched
    // down 45 degrees, so that the crosshair rests on the pool placed earlier at x-4.
    level.m_46597_(AT.m_7918_(-4, -1, 2), Blocks.f_50069_.m_49966_());
    sp.m_6021_(AT.m_123341_() - 3.5, 64, AT.m_123343_() + 2.5);
    ClientWorld.player().m_6021_(AT.m_123341_() - 3.5, 64, AT.m_123343_() + 2.5);
    ClientWorld.player().m_146926_(45f);
    ClientWorld.tick(1);
    // All text drawn in the frame is also the failure message, so a miss shows what the HUD
    // actually read.
    String hud = ClientWorld.frame().allText();
    assertTrue(hud.contains("Darkana Pool"), hud);
    // And on a flower in its place, which the crosshair picks by its outline.
    level.m_46597_(AT.m_7918_(-4, 0, 4), ModBlocks.WITHER_LOTUS.get().m_49966_());
    // The lotus takes the pool's cell, so the same view now has to find the flower.
    ClientWorld.tick(1);
    hud = ClientWorld.frame().allText();
    assertTrue(hud.contains("Wither Lotus"), hud);
  }
}
