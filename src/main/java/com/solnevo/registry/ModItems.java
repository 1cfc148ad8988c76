/*
 * Declares the mod's items as deferred entries on the single ITEMS register, each public field
 * keeping the handle that register returns. No item object is built while the class loads: every
 * entry hands register a supplier lambda, and the register calls it later to create the item. Most
 * entries construct their item class in place, while the armor, block, rendered and flower helpers
 * at the end cover repeated shapes. Each constructor gets a fresh Item.Properties plus whatever
 * tier, flag or boss the entry passes, unchanged.
 */
package com.solnevo.registry;

import com.solnevo.boss.ritual.BossRitual;
import com.solnevo.item.RenderedBlockItem;
import com.solnevo.item.VeilTier;
import com.solnevo.item.VocBlockItem;
import com.solnevo.item.VocFlowerItem;
import com.solnevo.item.VocItem;
import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.armor.DarkTerrasteelHelmItem;
import com.solnevo.item.armor.VeilArmorItem;
import com.solnevo.item.armor.VeilArmorMaterials;
import com.solnevo.item.bauble.DarkTerrasteelRingItem;
import com.solnevo.item.bauble.TesseractItem;
import com.solnevo.item.bauble.UnleashedManaRingItem;
import com.solnevo.item.component.BossCatalystItem;
import com.solnevo.item.component.BrokenSealItem;
import com.solnevo.item.component.DarkanaVialItem;
import com.solnevo.item.component.VeilEyeItem;
import com.solnevo.item.component.VeilFolioItem;
import com.solnevo.item.tool.DarkTerrabladeItem;
import com.solnevo.item.tool.DarkTerrasteelAxeItem;
import com.solnevo.item.tool.DarkTerrasteelPickaxeItem;
import com.solnevo.item.weapon.EntropyGlaiveItem;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.item.weapon.VeilcleaverItem;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * All items.
 */
public final class ModItems {

    /**
     * Declared before every entry because static fields initialise top to bottom, and the entries
     * below, including those built through the helpers, call ITEMS while the class loads. Moved
     * lower, it would still be null at that point. Every name passed to register becomes an id
     * under the solnevo namespace and must be unique within this register.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.f_256913_, "solnevo");

    // ── Progression items ────────────────────────────────────────────────────────

    public static final RegistryObject<Item> BROKEN_SEAL = ITEMS.register("broken_seal",
            () -> new BrokenSealItem(new Item.Properties().m_41487_(16)));
    /**
     * Here m_41487_ gets 1, where the seal above passes 16; the call only touches the properties
     * object built inside this item's own lambda.
     */
    public static final RegistryObject<Item> VEIL_FOLIO = ITEMS.register("veil_folio",
            () -> new VeilFolioItem(new Item.Properties().m_41487_(1)));

    // ── Basic materials ───────────────────────────────────────────────────────────

    public static final RegistryObject<Item> CORRUPTED_MANA_SHARD =
            ITEMS.register("corrupted_mana_shard", () -> new VocItem(new Item.Properties(), VeilTier.I));
    /**
     * The basic materials keep default properties and differ from each other only in id, class and
     * the VeilTier handed to the constructor.
     */
    public static final RegistryObject<Item> CORRUPTION_DUST =
            ITEMS.register("corruption_dust", () -> new VocItem(new Item.Properties(), VeilTier.I));
    /**
     * VeilEyeItem is called with properties alone, while the shard, dust and crystal around it
     * also pass a tier to VocItem.
     */
    public static final RegistryObject<Item> VEIL_EYE =
            ITEMS.register("veil_eye", () -> new VeilEyeItem(new Item.Properties()));
    public static final RegistryObject<Item> DARKANA_CRYSTAL =
            ITEMS.register("darkana_crystal", () -> new VocItem(new Item.Properties(), VeilTier.II));

    // ── Catalysts ────────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> DARK_TERRASTEEL_INGOT = ITEMS.register("dark_terrasteel_ingot",
            () -> new BossCatalystItem(new Item.Properties(), VeilTier.II, false, BossRitual.Boss.CORRUPTED_GAIA));
    /**
     * VocItem is used here in its three-argument form, with a trailing true after the tier;
     * entries that omit it go through the two-argument constructor.
     */
    public static final RegistryObject<Item> FALLEN_GUARDIAN_ESSENCE = ITEMS.register("fallen_guardian_essence",
            () -> new VocItem(new Item.Properties(), VeilTier.IV, true));
    /**
     * Same form as the essence above, but m_41487_(16) is applied to the properties before they
     * reach the constructor.
     */
    public static final RegistryObject<Item> CONVERGENCE_HEART = ITEMS.register("convergence_heart",
            () -> new VocItem(new Item.Properties().m_41487_(16), VeilTier.IV, true));

    // ── Darkana ──────────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> DARKANA_VIAL = ITEMS.register("darkana_vial",
            () -> new DarkanaVialItem(new Item.Properties(), 50_000));

    // ── Seal & Runes ─────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> RUNE_DEATH =
            ITEMS.register("rune_death", () -> new VocItem(new Item.Properties(), VeilTier.II));
    /**
     * Together with rune_death above, the runes step through tiers II, III, IV and V, one tier per
     * rune, and all share the VocItem class.
     */
    public static final RegistryObject<Item> RUNE_DARKANA =
            ITEMS.register("rune_darkana", () -> new VocItem(new Item.Properties(), VeilTier.III));
    public static final RegistryObject<Item> RUNE_VOID =
            ITEMS.register("rune_void", () -> new VocItem(new Item.Properties(), VeilTier.IV));
    public static final RegistryObject<Item> RUNE_RAGNAROK =
            ITEMS.register("rune_ragnarok", () -> new VocItem(new Item.Properties(), VeilTier.V));
    public static final RegistryObject<Item> SEAL_FRAGMENT =
            ITEMS.register("seal_fragment", () -> new VocItem(new Item.Properties(), VeilTier.IV));
    /**
     * A second BossCatalystItem: where the ingot passes false and CORRUPTED_GAIA, this one passes
     * true and VOID_VESSEL, so each catalyst names exactly one BossRitual.Boss value.
     */
    public static final RegistryObject<Item> REFORGED_SEAL = ITEMS.register("reforged_seal",
            () -> new BossCatalystItem(new Item.Properties().m_41487_(1), VeilTier.IV, true, BossRitual.Boss.VOID_VESSEL));
    public static final RegistryObject<Item> VEIL_THREAD =
            ITEMS.register("veil_thread", () -> new VocItem(new Item.Properties(), VeilTier.V));
    /**
     * m_41487_ and m_41486_ chain on one Item.Properties builder, each returning it, before the
     * properties reach VocItem's three-argument form at tier V.
     */
    public static final RegistryObject<Item> SOVEREIGN_CORE = ITEMS.register("sovereign_core",
            () -> new VocItem(new Item.Properties().m_41487_(1).m_41486_(), VeilTier.V, true));

    // ── Armour & weapons ─────────────────────────────────────────────────────────

    // Armour sets.
    public static final RegistryObject<Item> DARK_TERRASTEEL_HELMET = ITEMS.register("dark_terrasteel_helmet",
            () -> new DarkTerrasteelHelmItem(new Item.Properties()));
    /**
     * The helmet above has its own class that takes only properties, so the material and set below
     * reach these three dark terrasteel pieces through armor() but are not passed to the helmet's
     * constructor.
     */
    public static final RegistryObject<Item> DARK_TERRASTEEL_CHESTPLATE = armor("dark_terrasteel_chestplate",
            VeilArmorMaterials.DARK_TERRASTEEL, ArmorSets.Set.DARK_TERRASTEEL, ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> DARK_TERRASTEEL_LEGGINGS = armor("dark_terrasteel_leggings",
            VeilArmorMaterials.DARK_TERRASTEEL, ArmorSets.Set.DARK_TERRASTEEL, ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> DARK_TERRASTEEL_BOOTS = armor("dark_terrasteel_boots",
            VeilArmorMaterials.DARK_TERRASTEEL, ArmorSets.Set.DARK_TERRASTEEL, ArmorItem.Type.BOOTS);

    /**
     * All four Obscurancia pieces go through armor(); each call must name the matching
     * ArmorItem.Type, which the helper forwards without checks.
     */
    public static final RegistryObject<Item> OBSCURANCIA_HELMET = armor("obscurancia_helmet",
            VeilArmorMaterials.OBSCURANCIA, ArmorSets.Set.OBSCURANCIA, ArmorItem.Type.HELMET);
    public static final RegistryObject<Item> OBSCURANCIA_CHESTPLATE = armor("obscurancia_chestplate",
            VeilArmorMaterials.OBSCURANCIA, ArmorSets.Set.OBSCURANCIA, ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<Item> OBSCURANCIA_LEGGINGS = armor("obscurancia_leggings",
            VeilArmorMaterials.OBSCURANCIA, ArmorSets.Set.OBSCURANCIA, ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<Item> OBSCURANCIA_BOOTS = armor("obscurancia_boots",
            VeilArmorMaterials.OBSCURANCIA, ArmorSets.Set.OBSCURANCIA, ArmorItem.Type.BOOTS);

    // Weapons.
    public static final RegistryObject<Item> VEILCLEAVER =
            ITEMS.register("veilcleaver", () -> new VeilcleaverItem(new Item.Properties()));
    /**
     * Weapons take only an Item.Properties with default settings and no tier argument.
     */
    public static final RegistryObject<Item> ENTROPY_GLAIVE =
            ITEMS.register("entropy_glaive", () -> new EntropyGlaiveItem(new Item.Properties()));
    public static final RegistryObject<Item> VEIL_PIERCER =
            ITEMS.register("veil_piercer", () -> new VeilPiercerItem(new Item.Properties()));

    // Fire-resistant tools.
    public static final RegistryObject<Item> DARK_TERRASTEEL_PICKAXE =
            ITEMS.register("dark_terrasteel_pickaxe", () -> new DarkTerrasteelPickaxeItem(new Item.Properties().m_41486_()));
    public static final RegistryObject<Item> DARK_TERRASTEEL_AXE =
            ITEMS.register("dark_terrasteel_axe", () -> new DarkTerrasteelAxeItem(new Item.Properties().m_41486_()));
    /**
     * As with the pickaxe and axe above, m_41486_() is chained on properties built for this item
     * alone.
     */
    public static final RegistryObject<Item> DARK_TERRABLADE =
            ITEMS.register("dark_terrablade", () -> new DarkTerrabladeItem(new Item.Properties().m_41486_()));

    // ── Trinkets ─────────────────────────────────────────────────────────
    public static final RegistryObject<Item> DARK_TERRASTEEL_RING =
            ITEMS.register("dark_terrasteel_ring", () -> new DarkTerrasteelRingItem(new Item.Properties()));
    /**
     * Each trinket class is given default properties and nothing else.
     */
    public static final RegistryObject<Item> UNLEASHED_MANA_RING =
            ITEMS.register("unleashed_mana_ring", () -> new UnleashedManaRingItem(new Item.Properties()));
    public static final RegistryObject<Item> TESSERACT =
            ITEMS.register("tesseract", () -> new TesseractItem(new Item.Properties()));

    // ── Blocks ────────────────────────────────────────────────────────────────────

    public static final RegistryObject<Item> VEIL_RIFT = block(
            "veil_rift", ModBlocks.VEIL_RIFT, VeilTier.I);
    /**
     * Each block item gets its Block from the matching ModBlocks supplier; the tier is chosen per
     * entry here and is not read from the block.
     */
    public static final RegistryObject<Item> CONVERGENCE_CORE = block(
            "convergence_core", ModBlocks.CONVERGENCE_CORE, VeilTier.II);
    public static final RegistryObject<Item> DARKANA_POOL = block(
            "darkana_pool", ModBlocks.DARKANA_POOL, VeilTier.II);
    public static final RegistryObject<Item> CORRUPTED_MANA_POOL = block(
            "corrupted_mana_pool", ModBlocks.CORRUPTED_MANA_POOL, VeilTier.III);
    public static final RegistryObject<Item> UNLEASHED_MANA_POOL = block(
            "unleashed_mana_pool", ModBlocks.UNLEASHED_MANA_POOL, VeilTier.V);
    /**
     * rendered() differs from block() only in building a RenderedBlockItem; the four spreaders,
     * the trophy and the pylon take this path, while the rift, core, pools, altar and terrasteel
     * block use block().
     */
    public static final RegistryObject<Item> DARKANA_SPREADER = rendered(
            "darkana_spreader", ModBlocks.DARKANA_SPREADER, VeilTier.II);
    public static final RegistryObject<Item> CORRUPTED_MANA_SPREADER = rendered(
            "corrupted_mana_spreader", ModBlocks.CORRUPTED_MANA_SPREADER, VeilTier.III);
    /**
     * Spreader tiers rise one step per entry, II for darkana up to V for unleashed.
     */
    public static final RegistryObject<Item> GREATER_CORRUPTED_MANA_SPREADER = rendered(
            "greater_corrupted_mana_spreader", ModBlocks.GREATER_CORRUPTED_MANA_SPREADER, VeilTier.IV);
    public static final RegistryObject<Item> UNLEASHED_MANA_SPREADER = rendered(
            "unleashed_mana_spreader", ModBlocks.UNLEASHED_MANA_SPREADER, VeilTier.V);
    public static final RegistryObject<Item> DARKANA_ALTAR = block(
            "darkana_altar", ModBlocks.DARKANA_ALTAR, VeilTier.III);
    public static final RegistryObject<Item> DARK_TERRASTEEL_BLOCK = block(
            "dark_terrasteel_block", ModBlocks.DARK_TERRASTEEL_BLOCK, VeilTier.II);
    public static final RegistryObject<Item> VOID_VESSEL_TROPHY = rendered(
            "void_vessel_trophy", ModBlocks.VOID_VESSEL_TROPHY, VeilTier.V);
    public static final RegistryObject<Item> CORRUPTED_GAIA_PYLON = rendered(
            "corrupted_gaia_pylon", ModBlocks.CORRUPTED_GAIA_PYLON, VeilTier.III);

    // ── Flowers ──────────────────────────────────────────────────────────
    public static final RegistryObject<Item> WITHER_LOTUS =
            flower("wither_lotus", ModBlocks.WITHER_LOTUS, VeilTier.II);
    public static final RegistryObject<Item> BLOODY_ORCHID =
            flower("bloody_orchid", ModBlocks.BLOODY_ORCHID, VeilTier.II);
    /**
     * Flowers go through flower(), which wraps the block in a VocFlowerItem; entropy_bloom is the
     * only one at tier III.
     */
    public static final RegistryObject<Item> ENTROPY_BLOOM =
            flower("entropy_bloom", ModBlocks.ENTROPY_BLOOM, VeilTier.III);

    /**
     * Written on one line, but registered exactly like the flowers above.
     */
    public static final RegistryObject<Item> UMBRAL_LILY = flower("umbral_lily", ModBlocks.UMBRAL_LILY, VeilTier.II);
    public static final RegistryObject<Item> VEIL_THISTLE = flower("veil_thistle", ModBlocks.VEIL_THISTLE, VeilTier.II);

    // ── Helpers ───────────────────────────────────────────────────────────────────

    private static RegistryObject<Item> armor(String name, VeilArmorMaterials mat, ArmorSets.Set set, ArmorItem.Type type) {
        // mat, set and type are captured by the lambda and reach VeilArmorItem only when the
        // register builds the piece, not when the field initialises.
        return ITEMS.register(name, () -> new VeilArmorItem(mat, set, type, new Item.Properties()));
    }

    /**
     * Takes a Supplier instead of a Block, so calling the helper from a static field resolves
     * nothing while this class loads.
     */
    private static RegistryObject<Item> block(String name, Supplier<? extends Block> block, VeilTier tier) {
        // block.get() runs inside the lambda, when the item is built; moved outside it, the lookup
        // would happen during class loading instead.
        return ITEMS.register(name, () -> new VocBlockItem(block.get(), new Item.Properties(), tier));
    }

    private static RegistryObject<Item> rendered(String name, Supplier<? extends Block> block, VeilTier tier) {
        // Same deferred lookup as block(); only the item class differs.
        return ITEMS.register(name, () -> new RenderedBlockItem(block.get(), new Item.Properties(), tier));
    }

    private static RegistryObject<Item> flower(String name, Supplier<? extends Block> block, VeilTier tier) {
        // Same deferred lookup again, wrapping the flower's block in a VocFlowerItem.
        return ITEMS.register(name, () -> new VocFlowerItem(block.get(), new Item.Properties(), tier));
    }

    /**
     * Private constructor: the class holds only static registrations and is never instantiated.
     */
    private ModItems() {}
}
