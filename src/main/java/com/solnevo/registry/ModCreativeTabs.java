package com.solnevo.registry;

import com.solnevo.SolneVo;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Creative mode tab: one tab with the custom background
 * {@code textures/gui/creative_tab.png}.
 * <p>
 * The stack list is <b>every item registered under this mod</b> (a simple
 * {@code ModItems.ITEMS} walk).
 * <p>
 * Sits after Botania's {@code botania:botania} tab.
 */
public final class ModCreativeTabs {

    /** Tab deferred register. */
    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "solnevo");

    /** Main mod tab listing all mod items. */
    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.solnevo"))
            .m_257737_(() -> new ItemStack(ModItems.DARKANA_CRYSTAL.get()))
            .withBackgroundLocation(SolneVo.id("textures/gui/creative_tab.png"))
            .m_257809_()
            .withTabsBefore(new ResourceLocation("botania", "botania")) // placed after Botania's tab
            .m_257501_((params, out) -> ModItems.ITEMS.getEntries().forEach(entry -> out.m_246326_(entry.get())))
            .m_257652_());

    /**
     * The display list is rebuilt by walking ModItems.ITEMS on each call, so items appear in the
     * order that register returns its entries. New items need no change here. The icon is a
     * supplier, so DARKANA_CRYSTAL is resolved only when the tab is drawn, after item
     * registration.
     */
    private ModCreativeTabs() {
    }
}
