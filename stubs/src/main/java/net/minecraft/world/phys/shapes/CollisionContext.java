// Stand-in for Minecraft's CollisionContext: only what solnevo calls, not the real game.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

/** Who is asking for a collision shape (an entity, or nobody). */
public interface CollisionContext {
  static CollisionContext m_82749_() {
    return Holder.EMPTY;
  }

  static CollisionContext empty() {
    return m_82749_();
  }

  static CollisionContext m_82750_(Entity entity) {
    return () -> entity;
  }

  static CollisionContext of(Entity entity) {
    return m_82750_(entity);
  }

  /** The entity, or null. */
  Entity entity();

  /** Keeps the shared empty context. */
  final class Holder {
    static final CollisionContext EMPTY = () -> null;

    private Holder() {}
  }
}
