// Stand-in for Minecraft's EntityDataAccessor: only what solnevo calls, not the real game.
package net.minecraft.network.syncher;

/** Id and serializer of one synced entity value. */
public final class EntityDataAccessor<T> {
  private final int id;
  private final EntityDataSerializer<T> serializer;

  public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
    this.id = id;
    this.serializer = serializer;
  }

  public int m_135015_() {
    return id;
  }

  public EntityDataSerializer<T> serializer() {
    return serializer;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof EntityDataAccessor<?> a && a.id == id;
  }

  @Override
  public int hashCode() {
    return id;
  }

  @Override
  public String toString() {
    return "<entity data: " + id + ">";
  }
}
