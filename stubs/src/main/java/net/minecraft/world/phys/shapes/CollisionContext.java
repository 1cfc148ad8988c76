// Stand-in for Minecraft's CollisionContext: only what solnevo calls, not the real game.
package net.minecraft.world.phys.shapes;

/** Who is asking for a collision shape (an entity, or nobody). */
public interface CollisionContext {
}
