// Stand-in for Minecraft's StringRepresentable: only what solnevo calls, not the real game.
package net.minecraft.util;

/** A value with a lower-case serialised name (used by block-state properties and codecs). */
public interface StringRepresentable {
  String m_7912_();
}
