// Stand-in for Minecraft's EntityDataSerializers: only what solnevo calls, not the real game.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;

/** The value kinds entities sync. */
public final class EntityDataSerializers {
  /**
   * Unlike the game, this stub registers none of these serializers under a numeric id.
   */
  public static final EntityDataSerializer<Integer> f_135028_ =
      EntityDataSerializer.simple((b, v) -> b.m_130130_(v), b -> b.m_130242_());
  public static final EntityDataSerializer<Float> f_135029_ =
      EntityDataSerializer.simple((b, v) -> b.writeFloat(v), b -> b.readFloat());
  public static final EntityDataSerializer<Boolean> f_135035_ =
      EntityDataSerializer.simple((b, v) -> b.writeBoolean(v), b -> b.readBoolean());
  public static final EntityDataSerializer<BlockPos> f_135038_ =
      EntityDataSerializer.simple((b, v) -> b.m_130064_(v), b -> b.m_130135_());
  public static final EntityDataSerializer<Optional<UUID>> f_135041_ =
      EntityDataSerializer.simple((b, v) -> {
        b.writeBoolean(v.isPresent());
        v.ifPresent(b::m_130077_);
      }, b -> b.readBoolean() ? Optional.of(b.m_130259_()) : Optional.empty());

  private EntityDataSerializers() {}
}
