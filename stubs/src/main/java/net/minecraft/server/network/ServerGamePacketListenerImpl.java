// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what solnevo calls, not the real game.
package net.minecraft.server.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * The server's end of the local client's connection: after each server tick {@link #sendChanges}
 * sends the client what changed in the player's level (time, blocks, block entities through
 * their own update packet, entities with their synced data, boss bars) and in the player
 * (inventory, health, effects, game mode, teleports, pushes); the handle methods take what the client sends (movement,
 * held slot, item use, menu buttons, chat and commands). Everything is copied across, nothing
 * is shared between the two sides.
 */
public class ServerGamePacketListenerImpl {
  private final MinecraftServer server;
  private final ServerPlayer player;
  private final ClientPacketListener client;
  /** Ids of the server entities the client has a copy of. */
  private final Set<Integer> tracked = new HashSet<>();
  private ServerLevel level;
  private List<ItemStack> lastInventory = List.of();
  /** Boss bars the player sees, and the ids of those the client was last sent. */
  private final Set<ServerBossEvent> bossEvents = new LinkedHashSet<>();
  private final Set<UUID> bossBarsSent = new HashSet<>();

  public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player, ClientPacketListener client) {
    this.server = server;
    this.player = player;
    this.client = client;
    player.connection = this;
  }

  public ServerPlayer player() {
    return player;
  }

  // ---------------------------------------------------------------- server to client

  /** Sends the whole level the player is in (on joining or changing level), then its changes. */
  private void sendLevel(ServerLevel level) {
    for (Integer id : new ArrayList<>(tracked)) {
      client.handleRemoveEntity(id);
    }
    tracked.clear();
    this.level = level;
    level.watchBlockUpdates();
    level.takeBlockUpdates();
    client.handleLevel(level.m_46472_(), player.m_19879_());
    level.blockStates().forEach(client::handleBlockUpdate);
    for (BlockEntity be : new ArrayList<>(level.blockEntities())) {
      client.handleBlockEntityTag(be.m_58899_(), be.m_5995_().m_6426_());
    }
    sendTeleport();
  }

  /** Everything that changed since the last call. */
  public void sendChanges() {
    if (player.m_284548_() != level) {
      sendLevel(player.m_284548_());
    }
    for (BlockPos pos : level.takeBlockUpdates()) {
      client.handleBlockUpdate(pos, level.m_8055_(pos));
      BlockEntity be = level.m_7702_(pos);
      if (be != null) {
        Packet<ClientGamePacketListener> packet = be.m_58483_();
        if (packet != null) send(packet);
      }
    }
    // Sent on every call here, while the game sends the time once every 20 ticks.
    client.handleSetTime(level.m_46467_(), level.m_46468_());
    sendEntities();
    sendPlayer();
    sendBossEvents();
  }

  /** A boss bar now shows to this player (ServerBossEvent.addPlayer). */
  public void showBossEvent(ServerBossEvent event) {
    bossEvents.add(event);
  }

  /** A boss bar no longer shows to this player (ServerBossEvent.removePlayer). */
  public void hideBossEvent(ServerBossEvent event) {
    bossEvents.remove(event);
  }

  private void sendBossEvents() {
    Set<UUID> now = new HashSet<>();
    for (ServerBossEvent e : bossEvents) {
      now.add(e.m_18860_());
      // Every bar is sent again on each call here, while the game sends updates only when a bar
      // changes.
      client.handleBossEvent(e.m_18860_(), e.m_18861_().m_6881_(), e.m_142717_(), e.m_18862_(), e.m_18863_(),
          e.m_18864_(), e.m_18865_(), e.m_18866_());
    }
    for (UUID id : bossBarsSent) {
      if (!now.contains(id)) client.handleRemoveBossEvent(id);
    }
    bossBarsSent.clear();
    bossBarsSent.addAll(now);
  }

  /**
   * A play packet for the client. A block entity's data packet crosses as bytes (written here,
   * read back as the client's own copy); the client's listener then handles it.
   */
  public void send(Packet<ClientGamePacketListener> packet) {
    Packet<ClientGamePacketListener> copy = packet;
    // Only this packet type crosses as bytes here; any other packet object reaches the client as
    // is, while the game encodes every packet.
    if (packet instanceof ClientboundBlockEntityDataPacket) {
      FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
      packet.m_5779_(buf);
      copy = new ClientboundBlockEntityDataPacket(buf);
    }
    copy.m_5797_(client);
  }

  private void sendEntities() {
    Set<Integer> seen = new HashSet<>();
    for (Entity e : new ArrayList<>(level.getAllEntities())) {
      // Other players are never sent here, while the game tracks them like any other entity.
      if (e.m_213877_() || e instanceof Player) continue;
      int id = e.m_19879_();
      seen.add(id);
      if (tracked.add(id)) {
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        e.m_20088_().packAll(data);
        e.m_20088_().packDirty(new FriendlyByteBuf(Unpooled.buffer()));
        client.handleAddEntity(e.m_6095_(), id, e.m_20148_(), e.m_20182_(), e.m_146908_(), e.m_146909_(),
            e.m_6080_(), e.m_20184_(), data);
      } else {
        client.handleMoveEntity(id, e.m_20182_(), e.m_146908_(), e.m_146909_(), e.m_6080_(), e.m_20184_());
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
        if (e.m_20088_().packDirty(data)) client.handleEntityData(id, data);
      }
    }
    for (Integer id : new ArrayList<>(tracked)) {
      if (!seen.contains(id)) {
        tracked.remove(id);
        client.handleRemoveEntity(id);
      }
    }
  }

  private void sendPlayer() {
    if (player.takeTeleport()) sendTeleport();
    if (player.f_19864_) {
      // The server changed the player's velocity (knockback, a push)
      player.f_19864_ = false;
      client.handleSetMotion(player.m_20184_());
    }
    Inventory inv = player.m_150109_();
    List<ItemStack> now = new ArrayList<>();
    for (int i = 0; i < inv.m_6643_(); i++) now.add(inv.m_8020_(i));
    if (!sameStacks(now, lastInventory)) {
      lastInventory = copies(now);
      client.handleInventory(copies(now));
    }
    List<MobEffectInstance> effects = new ArrayList<>();
    for (MobEffectInstance e : player.m_21220_()) effects.add(new MobEffectInstance(e));
    client.handlePlayerState(player.m_21223_(), player.gameMode(), effects, player.m_150110_());
    FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.buffer());
    if (player.m_20088_().packDirty(data)) client.handleEntityData(player.m_19879_(), data);
  }

  /** A particles packet: the options cross as bytes (written by them, read by their type). */
  public void sendParticles(ParticleOptions options, double x, double y, double z, int count,
      double dx, double dy, double dz, double speed) {
    FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
    options.m_7711_(buf);
    client.handleParticles(read(options.m_6012_(), buf), x, y, z, count, dx, dy, dz, speed);
  }

  /** A block event (ServerLevel.blockEvent), for the client level's copy of the block. */
  public void sendBlockEvent(BlockPos pos, Block block, int id, int param) {
    client.handleBlockEvent(pos, block, id, param);
  }

  private static <T extends ParticleOptions> T read(ParticleType<T> type, FriendlyByteBuf buf) {
    return type.m_123743_().m_6507_(type, buf);
  }

  /** A chat or action-bar message for the player, sent at once. */
  public void sendSystemMessage(Component message, boolean overlay) {
    client.handleSystemChat(message, overlay);
  }

  /** The server closed the player's open menu. */
  public void sendContainerClose() {
    client.handleContainerClose();
  }

  private static List<ItemStack> copies(List<ItemStack> stacks) {
    List<ItemStack> out = new ArrayList<>();
    for (ItemStack s : stacks) out.add(s.m_41777_());
    return out;
  }

  private static boolean sameStacks(List<ItemStack> a, List<ItemStack> b) {
    if (a.size() != b.size()) return false;
    for (int i = 0; i < a.size(); i++) {
      if (!ItemStack.m_41728_(a.get(i), b.get(i))) return false;
    }
    return true;
  }

  private void sendTeleport() {
    client.handlePlayerPosition(player.m_20182_(), player.m_146908_(), player.m_146909_());
  }

  // ---------------------------------------------------------------- client to server

  /** The client's movement packet: position, velocity, look and sneaking. */
  public void handleMovePlayer(Vec3 pos, Vec3 motion, float yRot, float xRot, float yHeadRot,
      boolean shiftKeyDown) {
    // The client's position is taken as is, without the game's checks for moving too fast or into
    // blocks.
    if (player.m_20182_().equals(pos)) {
      player.m_146922_(yRot);
      player.m_146926_(xRot);
    } else {
      player.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yRot, xRot);
    }
    player.m_20256_(motion);
    player.m_5616_(yHeadRot);
    player.m_20260_(shiftKeyDown);
  }

  /** setCarriedItem: the hotbar slot the client holds. */
  public void handleSetCarriedItem(int slot) {
    if (slot >= 0 && slot < 9) player.m_150109_().f_35977_ = slot;
  }

  /** useItem: right-click in the air with the item in that hand. */
  public void handleUseItem(InteractionHand hand) {
    player.f_8941_.m_6261_(player, player.m_284548_(), player.m_21120_(hand), hand);
  }

  /** containerButtonClick: presses a button of the player's open menu. */
  public void handleContainerButtonClick(int containerId, int buttonId) {
    // Spectators and menus that are no longer valid are not refused here, and changes are
    // broadcast even when the button did nothing, unlike the game.
    if (player.f_36096_ != null && player.f_36096_.f_38840_ == containerId) {
      player.f_36096_.m_6366_(player, buttonId);
      player.f_36096_.m_38946_();
    }
  }

  /**
   * A chat line: a line starting with "/" runs as the player's command (errors go back to the
   * player), any other is shown to every player as "&lt;name&gt; text".
   */
  public void handleChat(String line) {
    if (line.startsWith("/")) {
      server.m_129892_().m_230957_(player.m_20203_(), line.substring(1));
    } else {
      // No Forge ServerChatEvent is posted here, while in Forge its listeners can change or cancel
      // the message.
      Component msg = Component.m_237113_("<" + player.m_7755_().getString() + "> " + line);
      for (ServerPlayer p : server.m_6846_().m_11314_()) {
        p.m_213846_(msg);
      }
    }
  }

  /** The client left: drops the copies' bookkeeping. */
  public void disconnect() {
    tracked.clear();
    player.connection = null;
  }
}
