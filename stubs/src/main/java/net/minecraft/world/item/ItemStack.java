// Stand-in for Minecraft's ItemStack: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistry;

import org.jetbrains.annotations.Nullable;

/**
 * A count of one item with an optional NBT tag. Damage lives in the tag under "Damage",
 * enchantments under "Enchantments" (a list of {id, lvl}).
 */
public final class ItemStack {
  public static final ItemStack f_41583_ = new ItemStack((Item) null, 0, (CompoundTag) null, true);

  private static final String TAG_DAMAGE = "Damage";
  private static final String TAG_ENCH = "Enchantments";

  @Nullable
  private final Item item;
  private int count;
  @Nullable
  private CompoundTag tag;
  private ICapabilityProvider caps;
  private boolean capsMade;

  public ItemStack(ItemLike item) {
    this(item, 1);
  }

  public ItemStack(ItemLike item, int count) {
    this(item == null ? null : item.m_5456_(), count, null, true);
  }

  private ItemStack(@Nullable Item item, int count, @Nullable CompoundTag tag, boolean unused) {
    this.item = item;
    this.count = count;
    this.tag = tag;
  }

  // ---- item and count ----

  public Item m_41720_() {
    return m_41619_() ? Items.f_41852_ : item;
  }

  public Item getItem() {
    return m_41720_();
  }

  public boolean m_41619_() {
    return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
  }

  public boolean m_150930_(Item other) {
    return m_41720_() == other;
  }

  public boolean is(Item other) {
    return m_150930_(other);
  }

  public int m_41613_() {
    return m_41619_() ? 0 : count;
  }

  public int getCount() {
    return m_41613_();
  }

  public void m_41764_(int count) {
    if (this != f_41583_) {
      this.count = count;
    }
  }

  public void m_41769_(int n) {
    m_41764_(count + n);
  }

  public void m_41774_(int n) {
    m_41769_(-n);
  }

  public void shrink(int n) {
    m_41774_(n);
  }

  public int m_41741_() {
    return m_41720_().m_41459_();
  }

  public boolean m_41753_() {
    return m_41741_() > 1 && (!m_41763_() || !m_41768_());
  }

  public ItemStack m_41777_() {
    if (m_41619_()) {
      return f_41583_;
    }
    return new ItemStack(item, count, tag == null ? null : tag.m_6426_(), true);
  }

  public ItemStack copy() {
    return m_41777_();
  }

  public ItemStack m_255036_(int count) {
    ItemStack copy = m_41777_();
    copy.m_41764_(count);
    return copy.m_41619_() ? f_41583_ : copy;
  }

  /** Takes up to n items off this stack into a new one. */
  public ItemStack m_41620_(int n) {
    int taken = Math.min(n, m_41613_());
    ItemStack part = m_255036_(taken);
    m_41774_(taken);
    return part;
  }

  // ---- tag ----

  public boolean m_41782_() {
    // An empty compound still counts as a tag here, while the game's hasTag is false when the tag
    // is empty.
    return !m_41619_() && tag != null;
  }

  @Nullable
  public CompoundTag m_41783_() {
    return tag;
  }

  public CompoundTag m_41784_() {
    if (this == f_41583_) {
      return new CompoundTag();
    }
    if (tag == null) {
      tag = new CompoundTag();
    }
    return tag;
  }

  /** Writes id, Count and tag into the given compound and returns it. */
  public CompoundTag m_41739_(CompoundTag out) {
    ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
    out.m_128359_("id", id == null ? "minecraft:air" : id.toString());
    // Count is written with the int setter here and read back as an int in m_41712_, while the
    // game stores it as a byte.
    out.m_128405_("Count", m_41613_());
    if (tag != null) {
      out.m_128365_("tag", tag.m_6426_());
    }
    return out;
  }

  public CompoundTag save(CompoundTag out) {
    return m_41739_(out);
  }

  public static ItemStack m_41712_(CompoundTag in) {
    ResourceLocation id = ResourceLocation.m_135820_(in.m_128461_("id"));
    Item item = id == null ? null : ForgeRegistry.fromSave(BuiltInRegistries.f_257033_, id);
    if (item == null || item == Items.f_41852_) {
      return f_41583_;
    }
    CompoundTag tag = in.m_128441_("tag") ? in.m_128469_("tag").m_6426_() : null;
    return new ItemStack(item, in.m_128451_("Count"), tag, true);
  }

  public static ItemStack of(CompoundTag in) {
    return m_41712_(in);
  }

  // ---- durability ----

  public int m_41773_() {
    // Damage is read straight from the tag here, and m_41721_ writes it straight back. Under Forge
    // the game's stack goes through the item's getDamage and setDamage hooks instead.
    return tag == null ? 0 : tag.m_128451_(TAG_DAMAGE);
  }

  public void m_41721_(int damage) {
    m_41784_().m_128405_(TAG_DAMAGE, Math.max(0, damage));
  }

  public int m_41776_() {
    return m_41619_() ? 0 : m_41720_().getMaxDamage(this);
  }

  public boolean m_41763_() {
    return !m_41619_() && m_41776_() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
  }

  public boolean m_41768_() {
    return m_41763_() && m_41773_() > 0;
  }

  /**
   * Adds damage, each point possibly saved by Unbreaking. Returns true when the stack is now
   * broken.
   */
  public boolean m_220157_(int amount, RandomSource random, @Nullable Player player) {
    // A zero or negative amount does nothing here, while the game's method still adds a negative
    // amount to the damage, which repairs the stack. The player argument is ignored here, where
    // the game fires its durability-changed trigger for that player.
    if (!m_41763_() || amount <= 0) {
      return false;
    }
    int unbreaking = EnchantmentHelper.m_44843_(Enchantments.f_44986_, this);
    int kept = 0;
    for (int i = 0; i < amount; i++) {
      // A point is saved when nextInt(level + 1) is above zero, so Unbreaking III saves three
      // points in four for every item. In the game an armour item first loses the point 60% of the
      // time, whatever the level.
      if (unbreaking > 0 && random.m_188503_(unbreaking + 1) > 0) {
        kept++;
      }
    }
    amount -= kept;
    if (amount <= 0) {
      return false;
    }
    int damage = m_41773_() + amount;
    m_41721_(damage);
    return damage >= m_41776_();
  }

  /**
   * Wears the stack by amount on behalf of entity (nothing on the client or in creative). The
   * item's damageItem hook may pay for some of it first. A broken stack calls onBroken and
   * shrinks by one.
   */
  public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
    Level level = entity.m_9236_();
    if (level.f_46443_ || entity instanceof Player p && p.m_150110_().f_35937_ || !m_41763_()) {
      return;
    }
    amount = m_41720_().damageItem(this, amount, entity, onBroken);
    // This uses the level's random, where the game uses the entity's, and it awards no broken-item
    // statistic.
    if (m_220157_(amount, level.m_213780_(), entity instanceof Player p ? p : null)) {
      onBroken.accept(entity);
      m_41774_(1);
      m_41721_(0);
    }
  }

  // ---- names and looks ----

  public Component m_41786_() {
    return m_41720_().m_7626_(this);
  }

  public Component getHoverName() {
    return m_41786_();
  }

  /**
   * Tooltip lines: the name in its rarity style, the item's own lines, and the item id when the
   * flag is advanced.
   */
  public List<Component> m_41651_(@Nullable Player player, TooltipFlag flag) {
    List<Component> lines = new ArrayList<>();
    // Only the name, the item's own lines and the id are listed here. The game also adds
    // enchantments, attribute modifiers, durability and other sections unless they are hidden.
    lines.add(m_41786_().m_6881_().m_130938_(m_41791_().getStyleModifier()));
    m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
    if (flag.m_7050_()) {
      ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(m_41720_());
      if (id != null) {
        lines.add(Component.m_237113_(id.toString()).m_130940_(ChatFormatting.DARK_GRAY));
      }
    }
    net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(
        new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag));
    return lines;
  }

  public Rarity m_41791_() {
    return m_41720_().m_41460_(this);
  }

  // ---- enchantments ----

  public boolean m_41793_() {
    return tag != null && tag.m_128441_(TAG_ENCH) && !m_41785_().isEmpty();
  }

  public ListTag m_41785_() {
    return tag == null ? new ListTag() : tag.m_128437_(TAG_ENCH, 10);
  }

  public void m_41663_(Enchantment enchantment, int level) {
    CompoundTag root = m_41784_();
    ListTag list = root.m_128441_(TAG_ENCH) ? root.m_128437_(TAG_ENCH, 10) : new ListTag();
    CompoundTag entry = new CompoundTag();
    entry.m_128359_("id", String.valueOf(Enchantments.idOf(enchantment)));
    entry.m_128405_("lvl", level);
    list.add(entry);
    root.m_128365_(TAG_ENCH, list);
  }

  public int getEnchantmentLevel(Enchantment enchantment) {
    return m_41720_().getEnchantmentLevel(this, enchantment);
  }

  public boolean canApplyAtEnchantingTable(Enchantment enchantment) {
    return m_41720_().canApplyAtEnchantingTable(this, enchantment);
  }

  public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
    return m_41720_().getAttributeModifiers(slot, this);
  }

  // ---- use hooks, for entity and level code ----

  public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
    return m_41720_().m_7203_(level, player, hand);
  }

  public InteractionResult onItemUseFirst(UseOnContext ctx) {
    return m_41720_().onItemUseFirst(this, ctx);
  }

  public InteractionResult m_41661_(UseOnContext ctx) {
    return m_41720_().m_6225_(ctx);
  }

  public void m_41731_(Level level, LivingEntity user, int remaining) {
    m_41720_().m_5929_(level, user, this, remaining);
  }

  public void m_41674_(Level level, LivingEntity user, int remaining) {
    m_41720_().m_5551_(this, level, user, remaining);
  }

  public ItemStack m_41671_(Level level, LivingEntity user) {
    return m_41720_().m_5922_(this, level, user);
  }

  public int m_41779_() {
    return m_41720_().m_8105_(this);
  }

  public UseAnim m_41780_() {
    return m_41720_().m_6164_(this);
  }

  public void m_41666_(Level level, Entity entity, int slot, boolean selected) {
    if (!m_41619_()) {
      m_41720_().m_6883_(this, level, entity, slot, selected);
    }
  }

  /** The holder broke a block with this stack. */
  public void m_41686_(Level level, BlockState state, BlockPos pos, Player miner) {
    m_41720_().m_6813_(this, level, state, pos, miner);
  }

  public void m_41640_(LivingEntity target, Player attacker) {
    m_41720_().m_7579_(this, target, attacker);
  }

  // ---- capabilities (Forge) ----

  public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
    if (!capsMade) {
      capsMade = true;
      caps = m_41619_() ? null : m_41720_().initCapabilities(this, null);
    }
    return caps == null ? LazyOptional.empty() : caps.getCapability(cap, side);
  }

  public <T> LazyOptional<T> getCapability(Capability<T> cap) {
    return getCapability(cap, null);
  }

  // ---- comparisons ----

  public static boolean m_41656_(ItemStack a, ItemStack b) {
    return a.m_41720_() == b.m_41720_();
  }

  public static boolean m_150942_(ItemStack a, ItemStack b) {
    if (a.m_41619_() || b.m_41619_()) {
      return a.m_41619_() && b.m_41619_();
    }
    return m_41656_(a, b) && Objects.equals(a.tag, b.tag);
  }

  /** Same item, tag and count. */
  public static boolean m_41728_(ItemStack a, ItemStack b) {
    return m_150942_(a, b) && a.m_41613_() == b.m_41613_();
  }

  @Override
  public String toString() {
    return m_41613_() + " " + m_41720_();
  }

  /** Tooltip sections an item can hide by default. */
  public enum TooltipPart {
    ENCHANTMENTS, MODIFIERS, UNBREAKABLE, CAN_DESTROY, CAN_PLACE, ADDITIONAL, DYE, UPGRADES;

    public int m_41809_() {
      return 1 << ordinal();
    }
  }
}
