// Stand-in for Botania's MagicLandmineEntity: only what solnevo calls, not the real library.
package vazkii.botania.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A Gaia landmine: after 55 ticks it hurts every player standing in its box, then disappears. */
public class MagicLandmineEntity extends Entity {
  public static final int FUSE = 55;
  private static final float DAMAGE = 10F;

  public MagicLandmineEntity(EntityType<MagicLandmineEntity> type, Level level) {
    super(type, level);
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    if (f_19797_ >= FUSE) {
      if (!m_9236_().f_46443_) {
        for (Player p : m_9236_().m_45976_(Player.class, m_20191_())) {
          p.m_6469_(m_269291_().m_269425_(), DAMAGE);
        }
      }
      m_146870_();
    }
  }

  @Override
  protected void m_8097_() {
  }

  @Override
  protected void m_7378_(CompoundTag tag) {
  }

  @Override
  protected void m_7380_(CompoundTag tag) {
  }
}
