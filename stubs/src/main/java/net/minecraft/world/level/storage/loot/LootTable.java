// Stand-in for Minecraft's LootTable: only what solnevo calls, not the real game.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * A loot table: pools, each rolled a number of times, picking one weighted item entry per roll.
 * Read from the data-pack JSON form (item entries, set_count, random_chance); other entry
 * types, functions and conditions are ignored.
 */
public class LootTable {
  public static final LootTable f_79105_ = new LootTable(null, List.of());

  private final ResourceLocation id;
  private final List<Pool> pools;

  public LootTable(ResourceLocation id, List<Pool> pools) {
    this.id = id;
    this.pools = pools;
  }

  /** The rolled loot, then Forge's global loot modifiers over it. */
  public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
    RandomSource random = params.m_287258_().m_213780_();
    LootContext context = new LootContext(params, random, id);
    ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
    for (Pool pool : pools) {
      if (pool.chance < 1f && random.m_188501_() >= pool.chance) continue;
      // Pool bonus_rolls are not read, so luck never adds rolls here as it does in the game.
      int rolls = pool.rolls.roll(random);
      for (int i = 0; i < rolls; i++) {
        Entry e = pool.pick(random);
        if (e == null) continue;
        if (e.chance < 1f && random.m_188501_() >= e.chance) continue;
        Item item = BuiltInRegistries.f_257033_.m_7745_(e.item);
        int count = e.count.roll(random);
        // A count above the item's stack size stays in one stack here, where the game splits it
        // into full stacks.
        if (item != null && count > 0) out.add(new ItemStack(item, count));
      }
    }
    return params.m_287258_().m_7654_().getLootModifierManager().apply(out, context);
  }

  /** Reads a table from its JSON form. */
  public static LootTable fromJson(ResourceLocation id, JsonObject json) {
    List<Pool> pools = new ArrayList<>();
    if (json.has("pools")) {
      for (JsonElement pe : json.getAsJsonArray("pools")) {
        JsonObject p = pe.getAsJsonObject();
        List<Entry> entries = new ArrayList<>();
        if (p.has("entries")) {
          for (JsonElement ee : p.getAsJsonArray("entries")) {
            JsonObject e = ee.getAsJsonObject();
            String type = e.has("type") ? e.get("type").getAsString() : "";
            if (!type.equals("minecraft:item") && !type.equals("item")) continue;
            Range count = Range.ONE;
            if (e.has("functions")) {
              for (JsonElement fe : e.getAsJsonArray("functions")) {
                JsonObject f = fe.getAsJsonObject();
                String fn = f.get("function").getAsString();
                if (fn.endsWith("set_count")) count = Range.of(f.get("count"));
              }
            }
            int weight = e.has("weight") ? e.get("weight").getAsInt() : 1;
            entries.add(new Entry(new ResourceLocation(e.get("name").getAsString()), weight, count,
                chanceOf(e.getAsJsonArray("conditions"))));
          }
        }
        Range rolls = p.has("rolls") ? Range.of(p.get("rolls")) : Range.ONE;
        pools.add(new Pool(rolls, entries, chanceOf(p.getAsJsonArray("conditions"))));
      }
    }
    return new LootTable(id, pools);
  }

  private static float chanceOf(JsonArray conditions) {
    float chance = 1f;
    if (conditions == null) return chance;
    for (JsonElement ce : conditions) {
      JsonObject c = ce.getAsJsonObject();
      if (c.get("condition").getAsString().endsWith("random_chance")) chance *= c.get("chance").getAsFloat();
    }
    return chance;
  }

  /** A whole-number range, rolled uniformly. */
  public record Range(int min, int max) {
    static final Range ONE = new Range(1, 1);

    static Range of(JsonElement e) {
      if (e.isJsonPrimitive()) {
        int n = (int) e.getAsFloat();
        return new Range(n, n);
      }
      JsonObject o = e.getAsJsonObject();
      return new Range((int) o.get("min").getAsFloat(), (int) o.get("max").getAsFloat());
    }

    int roll(RandomSource r) {
      return max <= min ? min : min + r.m_188503_(max - min + 1);
    }
  }

  /** One item entry of a pool. */
  public record Entry(ResourceLocation item, int weight, Range count, float chance) {}

  /** A pool: rolls, weighted entries and a chance to be used at all. */
  public record Pool(Range rolls, List<Entry> entries, float chance) {
    Entry pick(RandomSource r) {
      int total = 0;
      // Weights here ignore each entry's quality and the roll's luck, which the game adds as
      // quality times luck before picking.
      for (Entry e : entries) total += Math.max(0, e.weight);
      if (total <= 0) return null;
      int n = r.m_188503_(total);
      for (Entry e : entries) {
        n -= Math.max(0, e.weight);
        if (n < 0) return e;
      }
      return null;
    }
  }
}
