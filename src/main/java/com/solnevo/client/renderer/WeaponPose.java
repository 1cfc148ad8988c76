package com.solnevo.client.renderer;

import com.solnevo.SolneVo;
import com.solnevo.item.weapon.VeilPiercerItem;
import com.solnevo.item.weapon.VeilWeaponItem;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.DefaultedItemGeoModel;

/**
 * Client-side posing for the veil weapons: tracks which living entity is being rendered, narrows
 * the FOV while the Veil Piercer is drawn, bends the bow string bones with the draw progress and
 * applies debug rotation overrides to the "pose" bone.
 */
@Mod.EventBusSubscriber(modid = "solnevo", value = Dist.CLIENT)
public final class WeaponPose {
    /** How far the nock travels at full draw (model units). */
    public static final float NOCK_TRAVEL = 8.4f;
    /**
     * Degrees each string half turns at full draw.
     */
    private static final float STRING_TURN = 22.5f;

    /**
     * Lowest priority, so it runs after other listeners; renders cancelled earlier never reach it,
     * since it does not ask to receive cancelled events.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        rendering = event.getEntity();
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        // Cleared so hand contexts outside a living-entity render get a null holder.
        rendering = null;
    }

    /** The piercer draws like a bow: scale FOV down with the pull. */
    @SubscribeEvent
    public static void onFov(ComputeFovModifierEvent event) {
        LivingEntity player = event.getPlayer();
        if (!(player.m_21211_().m_41720_() instanceof VeilPiercerItem)) return;
        float p = VeilPiercerItem.drawProgress(player.m_21211_(), player, 0);
        // Scales whatever modifier is already set: p 0.5 gives ×0.97 and p 1 gives ×0.88.
        if (p > 0f) event.setNewFovModifier(event.getNewFovModifier() * (1f - 0.12f * p * p));
    }

    /** Draw progress last computed for the piercer model. */
    public static float lastDraw = -1f;

    /** The entity whose model is being rendered right now (set/cleared around each render). */
    @Nullable
    private static LivingEntity rendering;

    public static final class Model extends DefaultedItemGeoModel<VeilWeaponItem> {
        public Model(VeilWeaponItem item) {
            super(SolneVo.id(item.modelName()));
        }

        @Override
        public void setCustomAnimations(VeilWeaponItem item, long instanceId,
                                        AnimationState<VeilWeaponItem> state) {
            super.setCustomAnimations(item, instanceId, state);
            ItemStack stack = state.getData(DataTickets.ITEMSTACK);
            ItemDisplayContext ctx = state.getData(DataTickets.ITEM_RENDER_PERSPECTIVE);
            // Without a stack every bone, including "pose", keeps last frame's rotation.
            if (stack == null) return;
            LivingEntity holder = holder(ctx);
            float partial = state.getPartialTick();
            boolean piercer = item instanceof VeilPiercerItem;
            // Starts at zero each frame, so the "pose" bone is reset unless a debug override adds
            // to it.
            float[] rot = {0, 0, 0};
            if (piercer) {
                // Any debugDraw above -2 replaces the real draw; holder may be null here.
                float p = debugDraw > -2f ? debugDraw
                        : VeilPiercerItem.drawProgress(stack, holder, partial);
                // Updated only for the piercer; other weapons leave the last value in place.
                lastDraw = p;
                bow(p);
            }

            // Debug rotation overrides (degrees) for the model named by debugModel.
            if (debugRoot != null && item.modelName().equals(debugModel)) {
                // debugRoot needs at least three entries.
                for (int i = 0; i < 3; i++) rot[i] += debugRoot[i];
            }
            // Apply the accumulated rotation (degrees) to the "pose" bone.
            getBone("pose").ifPresent(b -> {
                // 0.017453292 is π/180, so 90 degrees becomes about 1.5708 radians.
                b.setRotX(rot[0] * 0.017453292f);
                b.setRotY(rot[1] * 0.017453292f);
                b.setRotZ(rot[2] * 0.017453292f);
            });
        }

        /** Bend both string halves in opposite directions with the eased draw. */
        private void bow(float p) {
            // Negative draw counts as none; p 0.5 gives eased 0.75 and a 16.875° turn.
            float eased = 1f - (1f - Math.max(0f, p)) * (1f - Math.max(0f, p));
            getBone("string_up").ifPresent(b -> b.setRotZ(STRING_TURN * eased * 0.017453292f));
            getBone("string_low").ifPresent(b -> b.setRotZ(-STRING_TURN * eased * 0.017453292f));
        }
    }

    @Nullable
    private static LivingEntity holder(@Nullable ItemDisplayContext ctx) {
        if (ctx == null) return null;
        if (ctx.m_269069_())
            return Minecraft.m_91087_().f_91074_;
        // Third-person hands belong to the entity the last RenderLivingEvent announced.
        return (ctx == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND || ctx == ItemDisplayContext.THIRD_PERSON_LEFT_HAND)
                ? rendering : null;
    }

    // ---- Debug overrides ----
    public static float[] debugRoot;
    public static String debugModel;
    /** Draw progress override (-2 = off, otherwise used instead of the real draw). */
    public static float debugDraw = -2f;

    private WeaponPose() {}
}
