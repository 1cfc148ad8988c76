/*
 * Draws one flat, textured quad as the liquid surface inside a corrupted pool block, its height
 * set by how full the pool is. The render method picks the liquid (Botania's mana water sprite and
 * render type for an unleashed pool holding mana, the Darkana sprite and DarkanaWater.TYPE
 * otherwise), looks the sprite up in the block atlas and emits four corners through manaVertex.
 * DarkanaWater only builds that one render type.
 */
package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.solnevo.SolneVo;
import com.solnevo.mana.CorruptedManaPoolBlockEntity;
import com.solnevo.mana.ManaKind;
import com.solnevo.mana.UnleashedManaPoolBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

import vazkii.botania.client.core.helper.RenderHelper;
import vazkii.botania.xplat.BotaniaConfig;

/**
 * Renders the liquid surface of the corrupted pools: Botania's mana water when an unleashed pool
 * holds mana, otherwise the Darkana liquid with its own render type.
 */
public class CorruptedPoolRenderer implements BlockEntityRenderer<CorruptedManaPoolBlockEntity> {

    private static final ResourceLocation DARKANA = SolneVo.id("block/darkana_liquid");
    private static final ResourceLocation MANA = new ResourceLocation("botania", "block/mana_water");

    public CorruptedPoolRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void m_6922_(CorruptedManaPoolBlockEntity pool, float partialTick,
            PoseStack poseStack, MultiBufferSource buffers, int packedLight, int packedOverlay) {
        // A negative render level means "not set": fall back to the pool's real fill fraction.
        float water = pool.renderLevel < 0F ? pool.fillFraction() : pool.renderLevel;
        // A pool at or below 0.1% full draws no surface, so an empty pool never shows a film on
        // its floor.
        if (water <= 0.001F) return;

        // A pool that is not the unleashed kind always gets the Darkana liquid, whatever it
        // stores.
        boolean manaWater = pool instanceof UnleashedManaPoolBlockEntity u && u.kind() == ManaKind.MANA;
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_)
                .apply(manaWater ? MANA : DARKANA);
        // Insets each edge by just over two pixels so the surface stays inside the pool walls,
        // spanning 2.02 to 13.98 pixels on X and Z; half full, the surface sits at (2.2 + 0.5 *
        // 4.8) / 16 = 0.2875 blocks.
        float corner = 2.02f / 16f;
        // Surface rises from 2.2 to 7 pixels as the pool fills.
        float topY = (2.2f + water * 4.8f) / 16f;

        Matrix4f m = poseStack.m_85850_().m_252922_();
        // The sprite's UV bounds stretch the whole sprite across the quad, with u0/v0 at the low X
        // and low Z corner.
        float u0 = sprite.m_118409_(), u1 = sprite.m_118410_();
        float v0 = sprite.m_118411_(), v1 = sprite.m_118412_();
        VertexConsumer vc = buffers.m_6299_(manaWater ? RenderHelper.MANA_POOL_WATER : DarkanaWater.TYPE);
        // Corners run around the square in order (low x, low z), (low x, high z), (high x, high
        // z), (high x, low z), which QUADS mode needs to form one face.
        manaVertex(vc, m, corner, topY, corner, u0, v0, packedLight);
        manaVertex(vc, m, corner, topY, 1f - corner, u0, v1, packedLight);
        manaVertex(vc, m, 1f - corner, topY, 1f - corner, u1, v1, packedLight);
        manaVertex(vc, m, 1f - corner, topY, corner, u1, v0, packedLight);
    }

    /**
     * The class extends RenderType only to reach its protected factory and state constants; it is
     * never built, since its constructor throws.
     */
    public static final class DarkanaWater extends RenderType {
        /**
         * While this is null, or Botania's client config turns shaders off, the shader supplier
         * falls back to a vanilla game shader, so the surface still draws without the custom
         * effect.
         */
        public static ShaderInstance shader;

        /**
         * Mipmapped block-atlas texture, translucent blending, lightmap, drawn to the translucent
         * target, with no crumbling and no sorting on upload.
         */
        static final RenderType TYPE = m_173215_("solnevo_darkana_pool_water",
                DefaultVertexFormat.f_85820_, VertexFormat.Mode.QUADS, 128, false, false,
                RenderType.CompositeState.m_110628_()
                        .m_173290_(f_110145_)
                        .m_173292_(new RenderStateShard.ShaderStateShard(() ->
                                DarkanaWater.shader != null && BotaniaConfig.client().useShaders()
                                        ? DarkanaWater.shader : GameRenderer.m_172835_()))
                        .m_110685_(f_110139_)
                        .m_110675_(f_110129_)
                        .m_110671_(f_110152_)
                        .m_110691_(false));

        private DarkanaWater(String name, VertexFormat format, VertexFormat.Mode mode,
                int bufferSize, boolean affectsCrumbling, boolean sortOnUpload,
                Runnable setup, Runnable clear) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Writes one vertex: position through the pose matrix, opaque white colour, atlas UV and
     * packed light.
     */
    private static void manaVertex(VertexConsumer vc, Matrix4f m, float x, float y, float z,
            float u, float v, int packedLight) {
        vc.m_252986_(m, x, y, z).m_6122_(255, 255, 255, 255)
                .m_7421_(u, v).m_85969_(packedLight).m_5752_();
    }
}
