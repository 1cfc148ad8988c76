// Stand-in for Minecraft's SynchedEntityData: only what solnevo calls, not the real game.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;

/**
 * An entity's synced values by id. Ids are numbered per class: a class's first id follows the
 * last id given to its nearest superclass.
 */
public class SynchedEntityData {
  private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

  private final Entity entity;
  private final Map<Integer, DataItem<?>> items = new HashMap<>();
  private boolean dirty;

  public SynchedEntityData(Entity entity) {
    this.entity = entity;
  }

  public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<?> owner,
      EntityDataSerializer<T> serializer) {
    int last = -1;
    if (LAST_ID.containsKey(owner)) {
      last = LAST_ID.get(owner);
    } else {
      for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
        if (LAST_ID.containsKey(c)) {
          last = LAST_ID.get(c);
          break;
        }
      }
    }
    int id = last + 1;
    if (id > 254) {
      throw new IllegalArgumentException("Data value id is too big: " + id);
    }
    LAST_ID.put(owner, id);
    return serializer.m_135021_(id);
  }

  public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
    if (items.containsKey(key.m_135015_())) {
      throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "!");
    }
    items.put(key.m_135015_(), new DataItem<>(key, value));
  }

  @SuppressWarnings("unchecked")
  private <T> DataItem<T> item(EntityDataAccessor<T> key) {
    DataItem<?> item = items.get(key.m_135015_());
    if (item == null) {
      throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " for "
          + (entity == null ? "?" : entity.getClass().getSimpleName()));
    }
    return (DataItem<T>) item;
  }

  public <T> T m_135370_(EntityDataAccessor<T> key) {
    return item(key).value;
  }

  public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
    DataItem<T> item = item(key);
    if (!Objects.equals(item.value, value)) {
      // Unlike the game, the entity is not told of the change (no onSyncedDataUpdated call).
      item.value = value;
      item.dirty = true;
      dirty = true;
    }
  }

  /**
   * packDirty: writes each changed value (id byte, then the value by its serializer, ending with
   * 255) and clears the marks. Returns false, writing only the end mark, when nothing changed.
   */
  public boolean packDirty(FriendlyByteBuf buf) {
    boolean any = false;
    for (DataItem<?> item : items.values()) {
      if (item.dirty) {
        item.write(buf);
        item.dirty = false;
        any = true;
      }
    }
    buf.writeByte(255);
    dirty = false;
    return any;
  }

  /** Writes every value, as {@link #packDirty} does, for a new copy of the entity elsewhere. */
  public void packAll(FriendlyByteBuf buf) {
    for (DataItem<?> item : items.values()) {
      item.write(buf);
    }
    buf.writeByte(255);
  }

  /** assignValues: reads values written by packDirty/packAll into the items of the same ids. */
  public void assignValues(FriendlyByteBuf buf) {
    for (int id = buf.readUnsignedByte(); id != 255; id = buf.readUnsignedByte()) {
      DataItem<?> item = items.get(id);
      // An unknown id throws here; the game's assignValues skips values whose id it does not know.
      if (item == null) {
        throw new IllegalStateException("Unknown data id " + id + " for " + entity);
      }
      // No onSyncedDataUpdated call follows, unlike the game's assignValues.
      item.read(buf);
    }
  }

  /** One synced value. */
  public static final class DataItem<T> {
    final EntityDataAccessor<T> accessor;
    T value;
    boolean dirty;

    DataItem(EntityDataAccessor<T> accessor, T value) {
      this.accessor = accessor;
      this.value = value;
    }

    void write(FriendlyByteBuf buf) {
      buf.writeByte(accessor.m_135015_());
      accessor.serializer().m_6856_(buf, value);
    }

    void read(FriendlyByteBuf buf) {
      value = accessor.serializer().m_6709_(buf);
    }
  }
}
