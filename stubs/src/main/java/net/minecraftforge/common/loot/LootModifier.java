// Stand-in for Forge's LootModifier: only what solnevo calls, not the real library.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/** A loot modifier that applies only when all its conditions pass. */
public abstract class LootModifier implements IGlobalLootModifier {
  /**
   * Conditions of a modifier, stored under "conditions" as a JSON array. The stand-in reads one
   * kind, Forge's {"condition": "forge:loot_table_id", "loot_table_id": ID}: the table being
   * rolled is ID.
   */
  public static final Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = Codec.of(
      json -> {
        if (!json.isJsonArray()) return DataResult.error(() -> "Loot conditions are not a list: " + json);
        List<LootItemCondition> out = new ArrayList<>();
        for (JsonElement e : json.getAsJsonArray()) {
          JsonObject c = e.getAsJsonObject();
          // Only forge:loot_table_id is read, and any other condition fails decoding, while Forge
          // accepts every registered loot condition type. Encoding here also fails for any
          // non-empty array.
          if (!"forge:loot_table_id".equals(c.get("condition").getAsString())) {
            return DataResult.error(() -> "Unsupported loot condition: " + c);
          }
          ResourceLocation table = new ResourceLocation(c.get("loot_table_id").getAsString());
          out.add(ctx -> table.equals(ctx.getQueriedLootTableId()));
        }
        return DataResult.success(out.toArray(new LootItemCondition[0]));
      },
      conditions -> conditions.length == 0
          ? DataResult.<JsonElement>success(new JsonArray())
          : DataResult.error(() -> "Cannot encode loot conditions"));

  protected final LootItemCondition[] conditions;

  protected LootModifier(LootItemCondition[] conditions) {
    this.conditions = conditions;
  }

  /** Starts a record codec with the conditions field. */
  protected static <T extends LootModifier> Products.P1<RecordCodecBuilder.Mu<T>, LootItemCondition[]> codecStart(
      RecordCodecBuilder.Instance<T> instance) {
    return instance.group(LOOT_CONDITIONS_CODEC.fieldOf("conditions").forGetter(lm -> lm.conditions));
  }

  @Override
  public final ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
    for (LootItemCondition c : conditions) {
      if (!c.test(context)) return generatedLoot;
    }
    return doApply(generatedLoot, context);
  }

  protected abstract ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
