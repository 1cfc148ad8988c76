// Stand-in for Minecraft's PlayerAdvancements: only what solnevo calls, not the real game.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

/** One player's advancement progress. */
public class PlayerAdvancements {
  private final ServerPlayer player;
  private final Map<Advancement, AdvancementProgress> progress = new HashMap<>();

  public PlayerAdvancements(ServerPlayer player) {
    this.player = player;
  }

  public AdvancementProgress m_135996_(Advancement advancement) {
    return progress.computeIfAbsent(advancement, AdvancementProgress::new);
  }

  /** Grants one criterion; true if that changed anything. */
  public boolean m_135988_(Advancement advancement, String criterion) {
    // Only records the criterion; the game's award also hands out rewards and announces the
    // advancement once it is done.
    return m_135996_(advancement).m_8196_(criterion);
  }

  public boolean m_135998_(Advancement advancement, String criterion) {
    return m_135996_(advancement).m_8209_(criterion);
  }
}
