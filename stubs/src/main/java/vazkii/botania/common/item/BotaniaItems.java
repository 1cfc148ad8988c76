// Stand-in for Botania's BotaniaItems: only what solnevo calls, not the real library.
package vazkii.botania.common.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

import vazkii.botania.api.item.AncientWillContainer;
import vazkii.botania.common.block.BotaniaBlocks;
import vazkii.botania.common.item.block.SpecialFlowerBlockItem;
import vazkii.botania.common.item.equipment.bauble.FlugelTiaraItem;
import vazkii.botania.common.item.equipment.tool.terrasteel.TerraBladeItem;

/** Botania's items (and block items), registered under botania: ids when this class initialises. */
public final class BotaniaItems {
  public static final Item livingrock = register("livingrock", new BlockItem(BotaniaBlocks.livingrock, new Item.Properties()));
  public static final Item manaPool = register("mana_pool", new BlockItem(BotaniaBlocks.manaPool, new Item.Properties()));
  public static final Item creativePool = register("creative_pool",
      new BlockItem(BotaniaBlocks.creativePool, new Item.Properties()));
  public static final Item shimmerrock = register("shimmerrock",
      new BlockItem(BotaniaBlocks.shimmerrock, new Item.Properties()));
  public static final Item terraPlate = register("terra_plate", new BlockItem(BotaniaBlocks.terraPlate, new Item.Properties()));
  public static final Item gaiaPylon = register("gaia_pylon", new BlockItem(BotaniaBlocks.gaiaPylon, new Item.Properties()));
  public static final Item endoflame = register("endoflame",
      new SpecialFlowerBlockItem(BotaniaBlocks.endoflame, new Item.Properties()));
  public static final Item manaSteel = register("manasteel_ingot", new Item(new Item.Properties()));
  public static final Item manaPearl = register("mana_pearl", new Item(new Item.Properties()));
  public static final Item manaDiamond = register("mana_diamond", new Item(new Item.Properties()));
  public static final Item dragonstone = register("dragonstone", new Item(new Item.Properties()));
  public static final Item pixieDust = register("pixie_dust", new Item(new Item.Properties()));
  public static final Item terrasteel = register("terrasteel_ingot", new Item(new Item.Properties()));
  public static final Item manaTablet = register("mana_tablet", new ManaTabletItem(new Item.Properties().m_41487_(1)));
  public static final Item flightTiara = register("flight_tiara", new FlugelTiaraItem(new Item.Properties().m_41487_(1)));
  /** The plain mana lens, the one a player puts into a spreader by hand. */
  public static final Item lensNormal = register("lens_normal",
      new vazkii.botania.api.mana.BasicLensItem(new Item.Properties().m_41487_(1)));
  public static final Item twigWand = register("twig_wand", new WandOfTheForestItem(new Item.Properties().m_41487_(1)));
  public static final Item dreamwoodWand = register("dreamwood_wand",
      new WandOfTheForestItem(new Item.Properties().m_41487_(1)));
  public static final Item terraSword = register("terra_sword", new TerraBladeItem(new Item.Properties().m_41487_(1)));
  public static final Item ancientWillAhrim = will(AncientWillContainer.AncientWillType.AHRIM);

  private static Item will(AncientWillContainer.AncientWillType type) {
    return register("ancient_will_" + type.name().toLowerCase(java.util.Locale.ROOT),
        new AncientWillItem(type, new Item.Properties().m_41487_(1)));
  }

  /**
   * Puts the item straight into the built-in item registry at class load and skips ids already
   * present. Botania instead registers its items through a callback passed to its registration
   * method, so init here only loads the class.
   */
  private static Item register(String name, Item item) {
    ResourceLocation id = new ResourceLocation("botania", name);
    if (!BuiltInRegistries.f_257033_.containsKey(id)) {
      BuiltInRegistries.f_257033_.register(id, item);
    }
    return item;
  }

  public static void init() {
  }

  private BotaniaItems() {
  }
}
