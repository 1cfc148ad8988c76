/*
 * Draws Botania's Gaia pylon model with a corrupted texture in two parts, a ring and a crystal,
 * each in its own pose frame. In a level both spin in opposite directions from a time value offset
 * per block position, and the crystal also bobs; with no level (item rendering) both stay still
 * and the crystal uses a glow type without the translucent target. Glow only builds those two
 * render types.
 */
package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.solnevo.SolneVo;
import com.solnevo.block.CorruptedPylonBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

import vazkii.botania.client.core.helper.CoreShaders;
import vazkii.botania.client.model.BotaniaModelLayers;
import vazkii.botania.client.model.GaiaPylonModel;

/**
 * Renders Botania's Gaia-pylon model with a corrupted texture: the ring and the glowing crystal
 * spin and bob in the world, and stay still when rendered without a level (as an item).
 */
public class CorruptedPylonRenderer implements BlockEntityRenderer<CorruptedPylonBlockEntity> {
    public static final ResourceLocation TEXTURE = SolneVo.id(
            "textures/model/corrupted_gaia_pylon.png");

    private final GaiaPylonModel model;

    public CorruptedPylonRenderer(BlockEntityRendererProvider.Context ctx) {
        model = new GaiaPylonModel(ctx.m_173582_(BotaniaModelLayers.PYLON_GAIA));
    }

    @Override
    public void m_6922_(CorruptedPylonBlockEntity be, float partialTick, PoseStack matrices,
            MultiBufferSource buffers, int packedLight, int overlay) {
        // No level means the block entity is drawn as an item, and that case skips every animation
        // step below.
        boolean asItem = be.m_58904_() == null;
        // Adds an offset of 0 to 359 from a random source seeded with the block position's hash,
        // so a given pylon always gets the same phase while neighbours spin out of step; items get
        // no offset.
        float worldTime = (float) RenderUtil.time(be.m_58904_(), partialTick)
                + (asItem ? 0 : RandomSource.m_216335_(be.m_58899_().hashCode()).m_188503_(360));

        matrices.m_85836_();
        // Lifts the origin, then scales Y and Z by -1 to flip into the upside-down space
        // entity-style models are built in; this outer frame is popped last.
        matrices.m_85837_(0, asItem ? 1.35 : 1.5, 0);
        matrices.m_85841_(1.0F, -1.0F, -1.0F);

        matrices.m_85836_();
        // With Z flipped, +0.5 and -0.5 move the pivot to the block centre before rotating.
        matrices.m_252880_(0.5F, 0.0F, -0.5F);
        if (!asItem) {
            // The ring turns 1.5 degrees per unit of worldTime about Y, while the crystal turns -1
            // degree, so they counter-rotate.
            matrices.m_252781_(Axis.f_252436_.m_252977_(worldTime * 1.5F));
        }
        model.renderRing(matrices, buffers.m_6299_(RenderType.m_110473_(TEXTURE)),
                packedLight, overlay);
        // Popping here keeps the ring's rotation from adding to the crystal's.
        matrices.m_85849_();

        matrices.m_85836_();
        if (!asItem) {
            // Bob height is sin(worldTime / 20) / 17.5, about ±0.057 blocks, one cycle per 40π
            // (about 126) time units.
            matrices.m_85837_(0.0, Math.sin(worldTime / 20.0) / 17.5, 0.0);
        }
        matrices.m_252880_(0.5F, 0.0F, -0.5F);
        if (!asItem) {
            matrices.m_252781_(Axis.f_252436_.m_252977_(-worldTime));
        }
        model.renderCrystal(matrices, buffers.m_6299_(asItem ? Glow.DIRECT : Glow.WORLD),
                packedLight, overlay);
        matrices.m_85849_();

        matrices.m_85849_();
    }

    /**
     * Crystal glow types with Botania's pylon shader, the pylon texture, translucency, no culling,
     * lightmap and overlay; the class extends RenderType only to reach its protected members and
     * is never built, as its constructor throws.
     */
    static final class Glow extends RenderType {
        static final RenderType WORLD = make("solnevo_corrupted_pylon_glow", false);
        static final RenderType DIRECT = make("solnevo_corrupted_pylon_glow_direct", true);

        private static RenderType make(String name, boolean direct) {
            RenderType.CompositeState.CompositeStateBuilder state =
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(new RenderStateShard.ShaderStateShard(CoreShaders::pylon))
                            .m_173290_(new RenderStateShard.TextureStateShard(TEXTURE, false, false))
                            .m_110685_(f_110139_)
                            .m_110661_(f_110110_)
                            .m_110671_(f_110152_)
                            .m_110677_(f_110154_);
            // Only the world type writes to the translucent target; the direct type for item
            // rendering keeps the default output target.
            if (!direct) {
                state.m_110675_(f_110129_);
            }
            return m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 128,
                    false, true, state.m_110691_(false));
        }

        private Glow(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                boolean affectsCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setup, clear);
            throw new UnsupportedOperationException();
        }
    }
}
