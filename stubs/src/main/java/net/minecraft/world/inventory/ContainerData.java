// Stand-in for Minecraft's ContainerData: only what solnevo calls, not the real game.
package net.minecraft.world.inventory;

/**
 * A few int values a menu keeps in step between server and client. Each member exists under its
 * run-time and readable name; an implementation overrides one of each pair.
 */
public interface ContainerData {
  /**
   * Minecraft declares these abstract; here each pair calls the other, so overriding neither
   * recurses without end.
   */
  default int m_6413_(int index) {
    return get(index);
  }

  default int get(int index) {
    return m_6413_(index);
  }

  default void m_8050_(int index, int value) {
    set(index, value);
  }

  default void set(int index, int value) {
    m_8050_(index, value);
  }

  default int m_6499_() {
    return getCount();
  }

  default int getCount() {
    return m_6499_();
  }
}
