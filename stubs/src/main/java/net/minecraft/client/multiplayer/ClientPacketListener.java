// Stand-in for Minecraft's ClientPacketListener: only what solnevo calls, not the real game.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * The client's end of the connection to the integrated server (see
 * ServerGamePacketListenerImpl, the other end): the handle methods apply what the server sent to
 * the client level and the local player; the send methods pass the player's movement, held slot,
 * item use, menu buttons and chat to the server.
 */
public class ClientPacketListener implements ClientGamePacketListener {
  private final Minecraft minecraft;
  private final Connection connection = new Connection(PacketFlow.CLIENTBOUND);
  private ServerGamePacketListenerImpl server;
  private int sentSlot = -1;

  public ClientPacketListener(Minecraft minecraft) {
    this.minecraft = minecraft;
  }

  /** Joins this end to the server's end of the same connection. */
  public void connect(ServerGamePacketListenerImpl server) {
    this.server = server;
  }

  public ServerGamePacketListenerImpl server() {
    return server;
  }

  public FeatureFlagSet m_247016_() {
    // Always the vanilla set here; the game returns the flags the server sent.
    return FeatureFlagSet.VANILLA;
  }

  private ClientLevel level() {
    return minecraft.f_91073_;
  }

  // ---------------------------------------------------------------- server to client

  /** The player is in this level (on joining or changing level); the local player takes its id. */
  public void handleLevel(ResourceKey<Level> dimension, int playerId) {
    LocalPlayer player = minecraft.f_91074_;
    ClientLevel level = level();
    if (level == null || level.m_46472_() != dimension) {
      if (level != null && player != null) level.untrackEntity(player);
      level = new ClientLevel(dimension, 0L);
      minecraft.setLevel(level);
      if (player != null) {
        player.setLevel(level);
        level.m_7967_(player);
      }
    }
    if (player != null) player.m_20234_(playerId);
  }

  /** The level's game time and time of day. */
  public void handleSetTime(long gameTime, long dayTime) {
    level().setTimeFromServer(gameTime, dayTime);
  }

  /** A block changed: the client level shows the same state (making its block entity). */
  public void handleBlockUpdate(BlockPos pos, BlockState state) {
    level().m_7731_(pos, state, 3);
  }

  /** handleBlockEvent: the client level runs the block's event too. */
  public void handleBlockEvent(BlockPos pos, Block block, int id, int param) {
    if (level() != null) level().m_7696_(pos, block, id, param);
  }

  /**
   * handleParticleEvent: with a count of 0 one particle moves along (dx, dy, dz) times the speed;
   * otherwise each of count particles is spread around the point by the offsets and moves at
   * random times the speed.
   */
  public void handleParticles(ParticleOptions options, double x, double y, double z, int count,
      double dx, double dy, double dz, double speed) {
    ClientLevel level = level();
    if (level == null) return;
    // Particles go straight to the particle engine here; the game adds them through the client
    // level and skips, with a warning, a particle that fails.
    if (count == 0) {
      minecraft.f_91061_.m_107370_(options, x, y, z, dx * speed, dy * speed, dz * speed);
      return;
    }
    RandomSource r = level.m_213780_();
    for (int i = 0; i < count; i++) {
      minecraft.f_91061_.m_107370_(options, x + r.m_188583_() * dx, y + r.m_188583_() * dy,
          z + r.m_188583_() * dz, r.m_188583_() * speed, r.m_188583_() * speed, r.m_188583_() * speed);
    }
  }

  /** A block entity's update tag (as a level is first sent). */
  public void handleBlockEntityTag(BlockPos pos, CompoundTag tag) {
    BlockEntity be = level().m_7702_(pos);
    if (be != null) be.handleUpdateTag(tag);
  }

  /** The block entity's own update packet reaches its client copy. */
  @Override
  public void m_5998_(ClientboundBlockEntityDataPacket packet) {
    // No type check here; the game applies the packet only to a block entity of the packet's type.
    BlockEntity be = level().m_7702_(packet.m_131703_());
    if (be != null) be.onDataPacket(connection, packet);
  }

  /** An entity appeared: its client copy is made by its type, with the same id, UUID and data. */
  public void handleAddEntity(EntityType<?> type, int id, UUID uuid, Vec3 pos, float yRot, float xRot,
      float yHeadRot, Vec3 motion, FriendlyByteBuf data) {
    Entity e = type.m_20615_(level());
    // Skipped silently here; the game logs a warning for a type that makes no entity.
    if (e == null) return;
    e.m_20234_(id);
    e.m_20084_(uuid);
    e.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot);
    e.m_5616_(yHeadRot);
    e.m_5618_(yRot);
    e.m_20256_(motion);
    e.m_20088_().assignValues(data);
    level().m_7967_(e);
  }

  /** An entity moved or turned. */
  public void handleMoveEntity(int id, Vec3 pos, float yRot, float xRot, float yHeadRot, Vec3 motion) {
    Entity e = level().m_6815_(id);
    if (e == null) return;
    // Set at once here; the game moves other entities there over a few ticks and leaves the one
    // the client controls.
    e.m_146884_(pos);
    e.m_146922_(yRot);
    e.m_146926_(xRot);
    e.m_5616_(yHeadRot);
    e.m_20256_(motion);
  }

  /** Changed synced values of an entity (or of the local player). */
  public void handleEntityData(int id, FriendlyByteBuf data) {
    Entity e = level().m_6815_(id);
    if (e != null) e.m_20088_().assignValues(data);
  }

  /** An entity left the server level: its copy goes too. */
  public void handleRemoveEntity(int id) {
    Entity e = level().m_6815_(id);
    // The local player is never removed here; the game removes whatever entity has that id.
    if (e == null || e == minecraft.f_91074_) return;
    e.m_142687_(Entity.RemovalReason.DISCARDED);
    level().untrackEntity(e);
  }

  /** The server moved the player (a teleport). */
  public void handlePlayerPosition(Vec3 pos, float yRot, float xRot) {
    LocalPlayer p = minecraft.f_91074_;
    if (p != null) p.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot);
  }

  /** The server set the player's velocity (knockback, a push). */
  public void handleSetMotion(Vec3 motion) {
    LocalPlayer p = minecraft.f_91074_;
    if (p != null) p.m_20256_(motion);
  }

  /** The player's inventory slots (main, armour, offhand), as copies. */
  public void handleInventory(List<ItemStack> slots) {
    LocalPlayer p = minecraft.f_91074_;
    if (p == null) return;
    Inventory inv = p.m_150109_();
    for (int i = 0; i < slots.size(); i++) {
      if (!ItemStack.m_41728_(inv.m_8020_(i), slots.get(i))) inv.m_6836_(i, slots.get(i));
    }
  }

  /** The player's health, game mode (with its abilities) and effects. */
  public void handlePlayerState(float health, GameType mode, List<MobEffectInstance> effects,
      Abilities abilities) {
    LocalPlayer p = minecraft.f_91074_;
    if (p == null) return;
    p.m_21153_(health);
    if (minecraft.f_91072_ != null) minecraft.f_91072_.setLocalMode(mode);
    Abilities a = p.m_150110_();
    a.f_35934_ = abilities.f_35934_;
    a.f_35935_ = abilities.f_35935_;
    a.f_35936_ = abilities.f_35936_;
    a.f_35937_ = abilities.f_35937_;
    a.f_35938_ = abilities.f_35938_;
    p.m_21221_().clear();
    for (MobEffectInstance e : effects) p.m_21221_().put(e.m_19544_(), e);
  }

  /** A boss bar shown to the player: added, or its name, progress, look and flags updated. */
  public void handleBossEvent(UUID id, Component name, float progress, BossEvent.BossBarColor color,
      BossEvent.BossBarOverlay overlay, boolean darkenScreen, boolean playMusic, boolean createFog) {
    LerpingBossEvent bar = minecraft.f_91065_.bossEvents()
        .computeIfAbsent(id, k -> new LerpingBossEvent(k, name, color, overlay));
    bar.m_6456_(name);
    bar.m_142711_(progress);
    bar.m_6451_(color);
    bar.m_5648_(overlay);
    bar.m_7003_(darkenScreen);
    bar.m_7005_(playMusic);
    bar.m_7006_(createFog);
  }

  public void handleRemoveBossEvent(UUID id) {
    minecraft.f_91065_.bossEvents().remove(id);
  }

  /** The server closed the player's open menu: its screen closes too. */
  public void handleContainerClose() {
    LocalPlayer p = minecraft.f_91074_;
    if (p == null) return;
    // Null here; the game's client-side close puts the player's inventory menu back in its place.
    p.f_36096_ = null;
    minecraft.m_91152_(null);
  }

  /** A message for the player: shown in chat (and printed). */
  public void handleSystemChat(Component message, boolean overlay) {
    LocalPlayer p = minecraft.f_91074_;
    if (p != null) p.m_5661_(message, overlay);
  }

  // ---------------------------------------------------------------- client to server

  /** The movement packet (position, look, sneaking) and, when it changed, the held slot. */
  public void sendPosition(LocalPlayer p) {
    // Sent on every call here; the game's client sends movement only after the player moved or
    // turned, or every 20 ticks.
    if (server == null) return;
    server.handleMovePlayer(p.m_20182_(), p.m_20184_(), p.m_146908_(), p.m_146909_(), p.m_6080_(),
        p.m_6144_());
    int slot = p.m_150109_().f_35977_;
    if (slot != sentSlot) {
      sentSlot = slot;
      server.handleSetCarriedItem(slot);
    }
  }

  /** useItem: the server player uses the item in that hand. */
  public void sendUseItem(InteractionHand hand) {
    ServerGamePacketListenerImpl s = server;
    if (s != null) s.player().f_8924_.execute(() -> s.handleUseItem(hand));
  }

  /** playerAction RELEASE_USE_ITEM */
  public void sendReleaseUsingItem() {
    ServerGamePacketListenerImpl s = server;
    if (s != null) s.player().f_8924_.execute(() -> s.player().m_21253_());
  }

  public void sendContainerButtonClick(int containerId, int buttonId) {
    ServerGamePacketListenerImpl s = server;
    if (s != null) s.player().f_8924_.execute(() -> s.handleContainerButtonClick(containerId, buttonId));
  }

  /** A chat line or (starting with "/") a command, run on the server's thread. */
  public void sendChat(String line) {
    // Commands share this path here; the game sends commands through sendCommand and chat as a
    // signed chat packet.
    if (server == null) return;
    ServerGamePacketListenerImpl s = server;
    s.player().f_8924_.execute(() -> s.handleChat(line));
  }
}
