/*
 * Sends each of the mod's packets over VocNetwork to the integrated client and checks the effect
 * on the receiving side. The cases are screen effects that obey the client config, a push on
 * velocity, every VFX type drawing and then ageing out, a corrupted mark and its particles on a
 * mirrored zombie, an Event Horizon render and the crystal layer, and the Veil Piercer toggle sent
 * back to the server. A second test encodes 70 oversized VFX events and checks that decoding caps
 * them.
 */
package com.solnevo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solnevo.client.particle.GlowParticle;
import com.solnevo.client.renderer.CorruptionCrystalLayer;
import com.solnevo.config.VocConfig;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.mana.ManaKind;
import com.solnevo.network.CorruptedMobPacket;
import com.solnevo.network.EventHorizonPacket;
import com.solnevo.network.ImpulsePacket;
import com.solnevo.network.ScreenFxPacket;
import com.solnevo.network.VfxPacket;
import com.solnevo.network.VocNetwork;
import com.solnevo.network.WeaponActionPacket;
import com.solnevo.registry.ModItems;

import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Each of the mod's six packets crosses the channel and its handler acts on the receiving side. */
class PacketsTest {
  /** Vertices drawn so far under render types whose name starts with the prefix. */
  private static int drawn(String prefix) {
    // Sums the vertex counts of every buffered render type whose name begins with the prefix, so
    // one number covers all variants of an effect; the checks compare a value taken before a frame
    // with one taken after.
    return Minecraft.getInstance().m_91269_().m_110104_().drawn().entrySet().stream()
        .filter(e -> e.getKey().toString().startsWith(prefix)).mapToInt(e -> e.getValue()).sum();
  }

  @Test
  void eachPacketReachesItsHandler() {
    Minecraft mc = ClientWorld.mc();
    ServerPlayer sp = ClientWorld.stand(new BlockPos(0, 64, 0));

    // Screen shake and vignette, gated by the client config.
    VocConfig.CLIENT.screenEffects.set(false);
    VocNetwork.sendTo(sp, new ScreenFxPacket(0.5f, 20, 0x123456));
    // With screen effects off, no box in the packet's colour may be drawn, and the camera yaw must
    // still equal the player's yaw, meaning no shake.
    assertTrue(ClientWorld.frame().boxes.stream().noneMatch(b -> (b.color() & 0xFFFFFF) == 0x123456));
    assertEquals(ClientWorld.player().m_146908_(), mc.f_91063_.m_109153_().m_90590_(), 1e-4);
    VocConfig.CLIENT.screenEffects.set(true);
    VocNetwork.sendTo(sp, new ScreenFxPacket(0.5f, 20, 0x123456));
    // With effects on, the vignette box has alpha 55 (0x37) over the packet's colour, giving
    // 0x37123456.
    assertTrue(ClientWorld.frame().boxes.stream().anyMatch(b -> b.color() == (55 << 24 | 0x123456)));
    assertTrue(Math.abs(ClientWorld.player().m_146908_() - mc.f_91063_.m_109153_().m_90590_()) > 1e-3);

    // A push on the local player.
    Vec3 before = ClientWorld.player().m_20184_();
    VocNetwork.sendTo(sp, new ImpulsePacket(0f, 1f, 0f));
    // The impulse adds exactly 1.0 to the existing vertical velocity rather than replacing it.
    assertEquals(before.f_82480_ + 1.0, ClientWorld.player().m_20184_().f_82480_, 1e-6);

    // Every VFX type draws, then ages out.
    Vec3 at = new Vec3(0.5, 65, 3.5);
    // Each type gets its own send, tick and frame, so a type that draws nothing fails under its
    // own name.
    for (VfxPacket.Type type : VfxPacket.Type.values()) {
      int drawnBefore = drawn("solnevo_vfx");
      VfxPacket.send(ClientWorld.level(), at, VfxPacket.Event.of(type, at, 3f, 0x9A3BFF, 20f));
      ClientWorld.tick(1);
      ClientWorld.frame();
      assertTrue(drawn("solnevo_vfx") > drawnBefore, type.name());
    }
    // After 200 ticks every effect must have aged out: one more frame adds no vertices.
    ClientWorld.tick(200);
    int settled = drawn("solnevo_vfx");
    ClientWorld.frame();
    assertEquals(settled, drawn("solnevo_vfx"));

    // A corrupted mob and an Event Horizon on an attacker, both seen in the client level.
    Zombie zombie = new Zombie(EntityType.f_20501_, ClientWorld.level());
    zombie.m_6027_(0.5, 64, 3.5);
    ClientWorld.level().m_7967_(zombie);
    ClientWorld.tick(1);
    // After one tick the client copy is found by the server zombie's entity id.
    Entity mirrored = mc.f_91073_.m_6815_(zombie.m_19879_());
    VocNetwork.sendTo(sp, new CorruptedMobPacket(zombie.m_19879_()));
    assertTrue(ClientCorruption.isCorrupted(mirrored));
    // Twenty ticks are allowed for glow particles to appear within the mirrored zombie's box grown
    // by one block.
    ClientWorld.tick(20);
    assertTrue(mc.f_91061_.particles().stream().anyMatch(p -> p instanceof GlowParticle
        && mirrored.m_20191_().inflate(1.0).contains(p.x(), p.y(), p.z())));
    VocNetwork.sendTo(sp, new EventHorizonPacket(sp.m_19879_(), zombie.m_19879_()));
    // An Event Horizon from the player to the zombie must add vertices to its render type in the
    // next frame.
    int horizon = drawn("solnevo_event_horizon");
    ClientWorld.frame();
    assertTrue(drawn("solnevo_event_horizon") > horizon);
    LivingEntityRenderer<?, ?> renderer = (LivingEntityRenderer<?, ?>) mc.m_91290_().m_114382_(mirrored);
    assertTrue(renderer.layers().stream().anyMatch(l -> l instanceof CorruptionCrystalLayer));

    // Client to server: the V key's toggle flips the held Veil Piercer's mode.
    sp.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VEIL_PIERCER.get()));
    VocNetwork.CHANNEL.sendToServer(new WeaponActionPacket(WeaponActionPacket.Action.TOGGLE_AMMO));
    // The mode is read straight after sending, with no tick in between, and must have switched to
    // Darkana.
    assertEquals(ManaKind.DARKANA, VeilPiercerItem.mode(sp.m_21205_()));

    // Holding a Veil weapon wraps the player in its aura.
    sp.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.VEILCLEAVER.get()));
    // Particles are cleared so only those spawned in the next five ticks count; a squared distance
    // of 9 means within three blocks of the player.
    mc.f_91061_.clear();
    ClientWorld.tick(5);
    assertTrue(mc.f_91061_.particles().stream().anyMatch(p -> p instanceof GlowParticle
        && ClientWorld.player().m_20275_(p.x(), p.y(), p.z()) < 9));
  }

  @Test
  void vfxDecodeClampsCountAndRadius() {
    ClientWorld.mc();
    // A radius of 100 and 70 copies both exceed the limits: decoding keeps 64 events and clamps
    // the radius to 32.
    VfxPacket.Event big = VfxPacket.Event.of(VfxPacket.Type.SHADOW_BURST, Vec3.f_82478_, 100f, 0, 0f);
    FriendlyByteBuf buf = VocNetwork.CHANNEL.toBuffer(new VfxPacket(Collections.nCopies(70, big)));
    // The first unsigned byte is read off so that decode starts where the packet's own fields
    // begin.
    buf.readUnsignedByte();
    VfxPacket decoded = VfxPacket.decode(buf);
    assertEquals(64, decoded.events().size());
    assertEquals(32f, decoded.events().get(0).radius());
  }
}
