// Stand-in for Minecraft's SummonedEntityTrigger: only what solnevo calls, not the real game.
package net.minecraft.advancements.critereon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Fired when a player summons an entity; listeners (e.g. advancement criteria) are told. */
public class SummonedEntityTrigger {
  private final List<BiConsumer<ServerPlayer, Entity>> listeners = new CopyOnWriteArrayList<>();

  /**
   * Nothing adds listeners, so firing reaches no advancement criteria, unlike the game.
   */
  public void m_68256_(ServerPlayer player, Entity entity) {
    for (BiConsumer<ServerPlayer, Entity> l : listeners) {
      l.accept(player, entity);
    }
  }
}
