// Stand-in for Forge's LootModifierManager: only what solnevo needs, not the real library.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The server's global loot modifiers. Every data/forge/loot_modifiers/global_loot_modifiers.json
 * on the class path lists modifier ids under "entries" ("replace": true drops those listed
 * before it); each id NS:PATH names data/NS/loot_modifiers/PATH.json, read by the codec
 * registered under its "type". They run in that order over every rolled loot table.
 */
public class LootModifierManager {
  private static final String LIST = "data/forge/loot_modifiers/global_loot_modifiers.json";

  private final Map<ResourceLocation, IGlobalLootModifier> modifiers = new LinkedHashMap<>();

  public void load(ClassLoader cl) {
    modifiers.clear();
    try {
      // Lists come from the class path through the class loader, not from loaded data packs as in
      // Forge's reload listener.
      Enumeration<URL> lists = cl.getResources(LIST);
      while (lists.hasMoreElements()) {
        JsonObject list = read(lists.nextElement().openStream()).getAsJsonObject();
        if (list.has("replace") && list.get("replace").getAsBoolean()) modifiers.clear();
        for (JsonElement e : list.getAsJsonArray("entries")) {
          ResourceLocation id = new ResourceLocation(e.getAsString());
          modifiers.put(id, decode(cl, id));
        }
      }
    } catch (IOException e) {
      throw new IllegalStateException("Could not read " + LIST, e);
    }
  }

  private static IGlobalLootModifier decode(ClassLoader cl, ResourceLocation id) throws IOException {
    String path = "data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json";
    InputStream in = cl.getResourceAsStream(path);
    // A missing file, unknown type or undecodable modifier throws and stops the whole load here,
    // whereas Forge logs such entries and skips them.
    if (in == null) throw new IllegalStateException("Missing loot modifier " + path);
    JsonObject json = read(in).getAsJsonObject();
    ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
    Codec<? extends IGlobalLootModifier> codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(type);
    if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + type + " in " + id);
    return codec.read(json).result()
        .orElseThrow(() -> new IllegalStateException("Bad loot modifier " + id + ": " + codec.read(json)));
  }

  private static JsonElement read(InputStream in) throws IOException {
    try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
      return JsonParser.parseReader(r);
    }
  }

  /** Runs every modifier, in order, over the loot a table rolled. */
  public ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
    for (IGlobalLootModifier m : modifiers.values()) loot = m.apply(loot, context);
    return loot;
  }
}
