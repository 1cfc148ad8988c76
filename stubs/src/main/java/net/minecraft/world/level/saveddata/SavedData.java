// Stand-in for Minecraft's SavedData: only what solnevo calls, not the real game.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data a level keeps across saves; written when dirty. */
public abstract class SavedData {
  private boolean dirty;

  public abstract CompoundTag m_7176_(CompoundTag tag);

  public void m_77762_() {
    m_77760_(true);
  }

  public void m_77760_(boolean dirty) {
    this.dirty = dirty;
  }

  public boolean m_77764_() {
    return dirty;
  }
}
