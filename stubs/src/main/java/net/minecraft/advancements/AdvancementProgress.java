// Stand-in for Minecraft's AdvancementProgress: only what solnevo calls, not the real game.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Which criteria of one advancement a player has obtained. */
public class AdvancementProgress {
  /**
   * Only a flag per criterion; the game keeps each criterion's obtained time.
   */
  private final Map<String, Boolean> obtained = new LinkedHashMap<>();
  private String[][] requirements = new String[0][];

  /**
   * The game's progress starts empty and is filled by update.
   */
  public AdvancementProgress(Advancement adv) {
    m_8198_(adv);
  }

  /** Takes the advancement's criteria and requirements, keeping progress on known criteria. */
  public void m_8198_(Advancement adv) {
    obtained.keySet().retainAll(adv.m_138325_());
    for (String c : adv.m_138325_()) {
      obtained.putIfAbsent(c, false);
    }
    requirements = adv.m_138329_();
  }

  public boolean m_8193_() {
    if (requirements.length == 0) {
      return false;
    }
    for (String[] group : requirements) {
      boolean any = false;
      for (String c : group) {
        if (obtained.getOrDefault(c, false)) {
          any = true;
          break;
        }
      }
      if (!any) {
        return false;
      }
    }
    return true;
  }

  /** Marks a criterion obtained; false when unknown or already obtained. */
  public boolean m_8196_(String criterion) {
    Boolean had = obtained.get(criterion);
    if (had == null || had) {
      return false;
    }
    obtained.put(criterion, true);
    return true;
  }

  public boolean m_8209_(String criterion) {
    Boolean had = obtained.get(criterion);
    if (had == null || !had) {
      return false;
    }
    obtained.put(criterion, false);
    return true;
  }

  public Iterable<String> m_8219_() {
    List<String> out = new ArrayList<>();
    obtained.forEach((c, got) -> {
      if (!got) {
        out.add(c);
      }
    });
    return out;
  }
}
