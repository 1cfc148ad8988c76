// Stand-in for Minecraft's EntityDataSerializer: only what solnevo calls, not the real game.
package net.minecraft.network.syncher;

import net.minecraft.network.FriendlyByteBuf;

/** How one kind of synced value is written, read and copied. */
public interface EntityDataSerializer<T> {
  void m_6856_(FriendlyByteBuf buf, T value);

  T m_6709_(FriendlyByteBuf buf);

  default EntityDataAccessor<T> m_135021_(int id) {
    return new EntityDataAccessor<>(id, this);
  }

  static <T> EntityDataSerializer<T> simple(java.util.function.BiConsumer<FriendlyByteBuf, T> w,
      java.util.function.Function<FriendlyByteBuf, T> r) {
    return new EntityDataSerializer<>() {
      @Override
      public void m_6856_(FriendlyByteBuf buf, T value) {
        w.accept(buf, value);
      }

      @Override
      public T m_6709_(FriendlyByteBuf buf) {
        return r.apply(buf);
      }
    };
  }
}
