/*
 * Supplies the IClientItemExtensions that the mod's weapons, armor and block-entity items use for
 * client rendering. Each factory returns an anonymous extension that builds its renderer on first
 * request and keeps it in a field, so each extension instance owns a single renderer. Weapons go
 * through GeckoLib with a glowing layer and, for piercers, a muzzle effect. Armor uses either a
 * GeckoLib model or a Botania Terrasteel model cached per slot, and block items draw a cached
 * scratch block entity.
 */
package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.solnevo.SolneVo;
import com.solnevo.item.armor.ArmorSets;
import com.solnevo.item.armor.VeilArmorItem;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.item.weapon.VeilWeaponItem;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.UnleashedManaSpreaderBlockEntity;
import com.solnevo.vfx.VocParticles;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.model.DefaultedItemGeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;
import software.bernie.geckolib.renderer.GeoItemRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

import vazkii.botania.client.model.BotaniaModelLayers;
import vazkii.botania.client.model.armor.ArmorModel;

/**
 * Per-item {@link IClientItemExtensions} providers. Renderers are created
 * lazily on first use; the weapon renderer adds a muzzle effect for piercers.
 */
public final class ItemRenderers {

    /** Weapons whose BlockBench model is shifted down when rendered. */
    private static final Set<String> BLOCKBENCH_DISPLAY = Set.of("entropy_glaive", "veilcleaver");

    // Dark-terrasteel armor models, built once per slot from Botania's Terrasteel layers and reused.
    private static final Map<EquipmentSlot, ArmorModel> DARK_TERRASTEEL = new EnumMap<>(EquipmentSlot.class);

    /**
     * The model comes from WeaponPose.Model for the given item, and the same item decides the
     * display shift and whether a muzzle is drawn.
     */
    public static IClientItemExtensions weapon(VeilWeaponItem item) {
        return new IClientItemExtensions() {
            private GeoItemRenderer<VeilWeaponItem> renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new GeoItemRenderer<>(new WeaponPose.Model(item)) {
                        @Override
                        public void m_108829_(
                                ItemStack stack,
                                ItemDisplayContext ctx,
                                PoseStack pose,
                                MultiBufferSource buffers,
                                int light,
                                int overlay) {
                            // Listed models get a 0.51 downward shift inside their own push and
                            // pop, which closes right after the parent draw, so the muzzle below
                            // is placed without that shift.
                            boolean blockbench = BLOCKBENCH_DISPLAY.contains(item.modelName());
                            if (blockbench) {
                                pose.m_85836_();
                                pose.m_85837_(0, -0.51, 0);
                            }
                            super.m_108829_(stack, ctx, pose, buffers, light, overlay);
                            if (blockbench) pose.m_85849_();
                            // Piercers draw a muzzle effect everywhere except in the GUI.
                            if (item instanceof VeilPiercerItem && ctx != ItemDisplayContext.GUI) {
                                // The muzzle reads the static WeaponPose.lastDraw instead of a
                                // value passed in, and its colour is the burst colour for the
                                // piercer mode stored on this stack.
                                WeaponMuzzle.render(
                                        pose,
                                        buffers,
                                        WeaponPose.lastDraw,
                                        VocParticles.burstColor(VeilPiercerItem.mode(stack)),
                                        ctx.m_269069_());
                            }
                        }
                    };
                    // The glowing layer is added only when the renderer is first built, so
                    // repeated calls never stack it twice.
                    renderer.addRenderLayer(new AutoGlowingGeoLayer<>(renderer));
                }
                return renderer;
            }
        };
    }

    /**
     * Dark Terrasteel pieces bypass GeckoLib, while other pieces build a GeckoLib renderer on the
     * armor/obscurancia model once per extension.
     */
    public static IClientItemExtensions armor(VeilArmorItem item) {
        return new IClientItemExtensions() {
            private GeoArmorRenderer<VeilArmorItem> renderer;

            @Override
            public net.minecraft.client.model.@NotNull HumanoidModel<?> getHumanoidArmorModel(
                    LivingEntity entity,
                    ItemStack stack,
                    EquipmentSlot slot,
                    net.minecraft.client.model.HumanoidModel<?> original) {
                // Dark-terrasteel pieces reuse Botania's Terrasteel armor model.
                if (item.armorSet() == ArmorSets.Set.DARK_TERRASTEEL) {
                    return darkTerrasteelModel(slot);
                }
                if (renderer == null) {
                    renderer = new GeoArmorRenderer<>(
                            new DefaultedItemGeoModel<VeilArmorItem>(SolneVo.id("armor/obscurancia")));
                }
                // GeoArmorRenderer is stateful per render: re-prepare for the entity/slot.
                renderer.prepForRender(entity, stack, slot, original);
                return renderer;
            }
        };
    }

    /**
     * Serves any block item through one BlockEntityItemRenderer created on first request and
     * reused afterwards.
     */
    public static IClientItemExtensions blockEntity() {
        return new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) renderer = new BlockEntityItemRenderer();
                return renderer;
            }
        };
    }

    /** Renders a block entity's model in hand from cached scratch instances. */
    private static final class BlockEntityItemRenderer extends BlockEntityWithoutLevelRenderer {
        /**
         * One scratch block entity per block, kept for the renderer's lifetime so a new one is not
         * built on every frame.
         */
        private final Map<net.minecraft.world.level.block.Block, net.minecraft.world.level.block.entity.BlockEntity>
                dummies = new HashMap<>();

        BlockEntityItemRenderer() {
            super(
                    net.minecraft.client.Minecraft.m_91087_().m_167982_(),
                    net.minecraft.client.Minecraft.m_91087_().m_167973_());
        }

        @Override
        public void m_108829_(
                ItemStack stack,
                ItemDisplayContext ctx,
                PoseStack pose,
                MultiBufferSource buffers,
                int light,
                int overlay) {
            // Stacks that are not block items, or whose block does not create block entities, draw
            // nothing.
            if (!(stack.m_41720_() instanceof BlockItem item) || !(item.m_40614_() instanceof EntityBlock ebb)) {
                return;
            }
            // Built at the origin with the block's default state; if the factory returns null,
            // computeIfAbsent stores nothing and creation is tried again on the next render.
            net.minecraft.world.level.block.entity.BlockEntity be = dummies.computeIfAbsent(
                    item.m_40614_(), b -> ebb.m_142194_(BlockPos.f_121853_, b.m_49966_()));
            // Unleashed spreaders are set to preview DARKANA on every render, not only when the
            // scratch instance is created.
            if (be instanceof UnleashedManaSpreaderBlockEntity unleashed) unleashed.setPreviewKind(ManaKind.DARKANA);
            // Guards the null that the block's factory may return, so such blocks simply render
            // nothing.
            if (be != null)
                net.minecraft.client.Minecraft.m_91087_()
                        .m_167982_()
                        .m_112272_(be, pose, buffers, light, overlay);
        }
    }

    // Builds each slot's model once and reuses it.
    private static ArmorModel darkTerrasteelModel(EquipmentSlot slot) {
        return DARK_TERRASTEEL.computeIfAbsent(slot, s -> {
            // Legs bake Botania's inner Terrasteel layer and every other slot the outer one; for
            // example, LEGS gets TERRASTEEL_INNER_ARMOR and CHEST gets TERRASTEEL_OUTER_ARMOR.
            var layer = s == EquipmentSlot.LEGS
                    ? BotaniaModelLayers.TERRASTEEL_INNER_ARMOR
                    : BotaniaModelLayers.TERRASTEEL_OUTER_ARMOR;
            return new ArmorModel(
                    net.minecraft.client.Minecraft.m_91087_().m_167973_().m_171103_(layer), s);
        });
    }

    /**
     * Holds only static factories, so it is never instantiated.
     */
    private ItemRenderers() {}
}
