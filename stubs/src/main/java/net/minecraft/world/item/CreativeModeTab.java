// Stand-in for Minecraft's CreativeModeTab: only what solnevo calls, not the real game.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;

/**
 * A creative inventory tab: title, the tabs it follows and a generator that lists its items.
 * Icon, background and title visibility are accepted but not kept: nothing is drawn.
 */
public class CreativeModeTab {
  private final Component displayName;
  private final DisplayItemsGenerator generator;
  private final List<ResourceLocation> tabsBefore;
  private Collection<ItemStack> displayItems = List.of();

  private CreativeModeTab(Builder b) {
    this.displayName = b.displayName;
    this.generator = b.generator;
    this.tabsBefore = List.copyOf(b.tabsBefore);
  }

  public static Builder builder() {
    return new Builder();
  }

  /** Runs the generator and keeps the stacks listed for this tab (not those only for search). */
  public void m_269498_(ItemDisplayParameters params) {
    List<ItemStack> tab = new ArrayList<>();
    // Minecraft throws when a stack's count is not one or an equal stack is listed twice for the
    // tab, and keeps search-only stacks in a search list; this stub does neither.
    generator.m_257865_(params, (stack, visibility) -> {
      if (stack.m_41619_()) {
        throw new IllegalArgumentException("Empty stack in creative tab " + displayName);
      }
      if (visibility != TabVisibility.SEARCH_TAB_ONLY) {
        tab.add(stack);
      }
    });
    displayItems = Collections.unmodifiableList(tab);
  }

  public Collection<ItemStack> m_260957_() {
    return displayItems;
  }

  /** What a display-items generator is given: whether the viewer has operator rights. */
  public record ItemDisplayParameters(boolean hasPermissions) {
  }

  public enum TabVisibility {
    PARENT_AND_SEARCH_TABS, PARENT_TAB_ONLY, SEARCH_TAB_ONLY
  }

  @FunctionalInterface
  public interface DisplayItemsGenerator {
    void m_257865_(ItemDisplayParameters params, Output out);
  }

  @FunctionalInterface
  public interface Output {
    void m_246267_(ItemStack stack, TabVisibility visibility);

    default void m_246342_(ItemStack stack) {
      m_246267_(stack, TabVisibility.PARENT_AND_SEARCH_TABS);
    }

    default void m_246326_(ItemLike item) {
      m_246342_(new ItemStack(item));
    }

  }

  public static class Builder {
    private Component displayName = Component.m_237119_();
    private DisplayItemsGenerator generator = (params, out) -> { };
    private final List<ResourceLocation> tabsBefore = new ArrayList<>();

    public Builder m_257941_(Component title) {
      this.displayName = title;
      return this;
    }

    public Builder m_257737_(Supplier<ItemStack> icon) {
      return this;
    }

    public Builder m_257501_(DisplayItemsGenerator generator) {
      this.generator = generator;
      return this;
    }

    public Builder withBackgroundLocation(ResourceLocation location) {
      return this;
    }

    /** Hides the tab title above the item grid. */
    public Builder m_257809_() {
      return this;
    }

    public Builder withTabsBefore(ResourceLocation... tabs) {
      tabsBefore.addAll(List.of(tabs));
      return this;
    }

    public CreativeModeTab m_257652_() {
      return new CreativeModeTab(this);
    }
  }
}
