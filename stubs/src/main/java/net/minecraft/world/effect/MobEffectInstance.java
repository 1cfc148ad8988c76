// Stand-in for Minecraft's MobEffectInstance: only what solnevo calls, not the real game.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/** An active effect on an entity: type, remaining ticks (-1 = infinite), amplifier, flags. */
public class MobEffectInstance implements Comparable<MobEffectInstance> {
  public static final int INFINITE_DURATION = -1;
  private final MobEffect effect;
  private int duration;
  private int amplifier;
  private boolean ambient;
  private boolean visible;
  private boolean showIcon;

  public MobEffectInstance(MobEffect effect, int duration) {
    this(effect, duration, 0);
  }

  public MobEffectInstance(MobEffect effect, int duration, int amplifier) {
    this(effect, duration, amplifier, false, true);
  }

  public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
    this(effect, duration, amplifier, ambient, visible, visible);
  }

  public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible,
      boolean showIcon) {
    this.effect = effect;
    this.duration = duration;
    this.amplifier = amplifier;
    this.ambient = ambient;
    this.visible = visible;
    this.showIcon = showIcon;
  }

  public MobEffectInstance(MobEffectInstance other) {
    this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
  }

  public MobEffect m_19544_() {
    return effect;
  }

  public int m_19557_() {
    return duration;
  }

  public int m_19564_() {
    return amplifier;
  }

  public boolean m_19571_() {
    return ambient;
  }

  public boolean m_267577_() {
    return duration == INFINITE_DURATION;
  }

  /** Merges a re-applied effect: a higher amplifier or a longer duration wins. Returns true if changed. */
  public boolean m_19558_(MobEffectInstance other) {
    boolean changed = false;
    // A replaced weaker or shorter effect is simply dropped here; Minecraft keeps it as a hidden
    // effect that resumes afterwards.
    if (other.amplifier > amplifier) {
      amplifier = other.amplifier;
      duration = other.duration;
      changed = true;
    } else if (other.amplifier == amplifier && longer(other.duration, duration)) {
      duration = other.duration;
      changed = true;
    }
    if (other.ambient != ambient && (!other.ambient || changed)) {
      ambient = other.ambient;
      changed = true;
    }
    if (other.visible != visible) {
      visible = other.visible;
      changed = true;
    }
    if (other.showIcon != showIcon) {
      showIcon = other.showIcon;
      changed = true;
    }
    return changed;
  }

  private static boolean longer(int a, int b) {
    return a == INFINITE_DURATION ? b != INFINITE_DURATION : b != INFINITE_DURATION && a > b;
  }

  /** Ticks the effect on an entity; returns false once it has run out. */
  public boolean m_19552_(LivingEntity entity, Runnable onChange) {
    // onChange is never run in this stub; Minecraft runs it when a hidden effect takes over.
    if (m_267577_() || duration > 0) {
      if (effect.m_6584_(duration, amplifier)) {
        effect.m_6742_(entity, amplifier);
      }
      if (!m_267577_()) duration--;
    }
    return m_267577_() || duration > 0;
  }

  public String m_19576_() {
    return effect.m_19481_();
  }

  /**
   * Only these six entries are written; Minecraft also saves any hidden effect.
   */
  public CompoundTag m_19555_(CompoundTag tag) {
    ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(effect);
    tag.m_128359_("forge:id", String.valueOf(id));
    tag.m_128405_("Amplifier", amplifier);
    tag.m_128405_("Duration", duration);
    tag.m_128379_("Ambient", ambient);
    tag.m_128379_("ShowParticles", visible);
    tag.m_128379_("ShowIcon", showIcon);
    return tag;
  }

  public static MobEffectInstance m_19560_(CompoundTag tag) {
    MobEffect effect = BuiltInRegistries.MOB_EFFECT.get(new ResourceLocation(tag.m_128461_("forge:id")));
    if (effect == null) return null;
    return new MobEffectInstance(effect, tag.m_128451_("Duration"), tag.m_128451_("Amplifier"),
        tag.m_128471_("Ambient"), tag.m_128471_("ShowParticles"), tag.m_128471_("ShowIcon"));
  }

  @Override
  public int compareTo(MobEffectInstance o) {
    // This orders by remaining duration alone; Minecraft also weighs the ambient flag and effect
    // colour.
    return Integer.compare(duration, o.duration);
  }

  @Override
  public String toString() {
    return m_19576_() + " x " + (amplifier + 1) + ", Duration: " + duration;
  }
}
