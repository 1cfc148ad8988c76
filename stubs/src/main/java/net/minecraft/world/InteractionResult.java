// Stand-in for Minecraft's InteractionResult: only what solnevo calls, not the real game.
package net.minecraft.world;

/** Outcome of a use: whether it did something (and swung the arm) or let others try. */
public enum InteractionResult {
  SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

  public boolean m_19077_() {
    return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL;
  }

  /** SUCCESS on the client (so the arm swings), CONSUME on the server. */
  public static InteractionResult m_19078_(boolean clientSide) {
    return clientSide ? SUCCESS : CONSUME;
  }
}
