/*
 * Registers the altar's menu type on a menu register under the solnevo namespace;
 * IForgeMenuType.create builds it around DarkanaAltarMenu::client, the factory the client calls
 * with the extra data sent when the menu opens.
 */
package com.solnevo.registry;

import com.solnevo.menu.DarkanaAltarMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.f_256798_, "solnevo");

    public static final RegistryObject<MenuType<DarkanaAltarMenu>> DARKANA_ALTAR =
            MENUS.register("darkana_altar", () -> IForgeMenuType.create(DarkanaAltarMenu::client));

    private ModMenus() {}
}
