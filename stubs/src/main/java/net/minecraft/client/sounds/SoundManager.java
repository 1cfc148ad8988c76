// Stand-in for Minecraft's SoundManager: only what solnevo calls, not the real game.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

/** No audio: ticks the tickable sounds until they stop. */
public class SoundManager {
  private final List<AbstractTickableSoundInstance> ticking = new ArrayList<>();

  /**
   * A sound that is not tickable is dropped here without being played, while Minecraft's play
   * passes every sound to its sound engine.
   */
  public void m_120367_(SoundInstance sound) {
    if (sound instanceof AbstractTickableSoundInstance t) {
      ticking.add(t);
    }
  }

  public void play(SoundInstance sound) {
    m_120367_(sound);
  }

  /** tick: ticks live sounds, drops stopped ones. */
  public void m_120389_(boolean paused) {
    if (paused) {
      return;
    }
    for (AbstractTickableSoundInstance t : new ArrayList<>(ticking)) {
      t.tick();
      if (t.isStopped()) {
        ticking.remove(t);
      }
    }
  }

  /** Tickable sounds still going. */
  public List<AbstractTickableSoundInstance> playing() {
    return ticking;
  }
}
