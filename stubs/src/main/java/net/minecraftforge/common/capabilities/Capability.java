// Stand-in for Forge's Capability: only what solnevo calls, not the real library.
package net.minecraftforge.common.capabilities;

/** An identity token for one kind of capability; compared by reference. */
public class Capability<T> {
  private final String name;

  public Capability(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "Capability[" + name + "]";
  }
}
