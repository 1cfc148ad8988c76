// Stand-in for Minecraft's OptionInstance: only what solnevo calls, not the real game.
package net.minecraft.client;

/** One option value. */
public class OptionInstance<T> {
  private T value;

  public OptionInstance(T initial) {
    this.value = initial;
  }

  public T m_231551_() {
    return value;
  }

  /**
   * Any value is stored unchecked in this stub, unlike the game, which validates it against the
   * option's allowed values.
   */
  public void m_231514_(T value) {
    this.value = value;
  }
}
