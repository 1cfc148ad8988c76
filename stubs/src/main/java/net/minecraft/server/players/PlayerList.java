// Stand-in for Minecraft's PlayerList: only what solnevo calls, not the real game.
package net.minecraft.server.players;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** Players on the server and their connections. */
public class PlayerList {
  /**
   * Player files come from the server's playerFile here, not from a player data storage as in
   * Minecraft.
   */
  private final MinecraftServer server;
  private final List<ServerPlayer> players = new ArrayList<>();
  private final Map<UUID, ServerPlayer> byUuid = new HashMap<>();
  private final Map<ServerPlayer, Connection> connections = new HashMap<>();
  private final Map<UUID, Integer> ops = new HashMap<>();

  public PlayerList(MinecraftServer server) {
    this.server = server;
  }

  /** The player joins; what was saved of it, if anything, is read back, and it is added to its level. */
  public void m_11261_(Connection connection, ServerPlayer player) {
    File file = server.playerFile(player.m_20148_());
    if (file != null && file.isFile()) {
      try {
        player.m_20258_(NbtIo.readCompressed(file));
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    players.add(player);
    byUuid.put(player.m_20148_(), player);
    connections.put(player, connection);
    ServerLevel level = player.m_284548_();
    if (level != null) level.m_8834_(player);
  }

  /** remove: the player leaves; it is taken out of its level. */
  public void m_11286_(ServerPlayer player) {
    // Nothing is written to disk when a player leaves here, while Minecraft saves the player's
    // data before removing it.
    players.remove(player);
    byUuid.remove(player.m_20148_());
    connections.remove(player);
    ServerLevel level = player.m_284548_();
    if (level != null) level.untrackEntity(player);
  }

  /** Writes each player through its own save into its file in the world's folder (when the world is kept). */
  public void saveAll() {
    for (ServerPlayer player : players) {
      File file = server.playerFile(player.m_20148_());
      if (file == null) continue;
      file.getParentFile().mkdirs();
      try {
        NbtIo.writeCompressed(player.m_20240_(new CompoundTag()), file);
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  public ServerPlayer m_11259_(UUID id) {
    return byUuid.get(id);
  }

  public List<ServerPlayer> m_11314_() {
    // Gives a read-only view, while Minecraft returns its live list of players.
    return Collections.unmodifiableList(players);
  }

  /** Makes a player an operator with that permission level (0 takes it away). */
  public void op(UUID id, int level) {
    ops.put(id, level);
  }

  /** The permission level of a player: its operator level, else 0. */
  public int opLevel(UUID id) {
    return ops.getOrDefault(id, 0);
  }

  /** The connection a player joined with. */
  public Connection connectionOf(ServerPlayer player) {
    return connections.get(player);
  }
}
