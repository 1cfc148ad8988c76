/*
 * Adds crystal shards to corrupted living entities in two passes, a lit facet pass and a
 * fullbright glow pass, and both passes run the same placement code. Placement is random but
 * reproducible, because every draw reseeds a RandomSource from the entity id. Both passes
 * therefore build identical geometry, and the layout stays the same from frame to frame. The model
 * type picks the anchors: humanoid parts, a named head and body under a hierarchical root, or
 * points over the top of the bounding box. Each anchor grows clusters, each cluster square-prism
 * shards, and each shard six textured quads.
 */
package com.solnevo.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.solnevo.SolneVo;
import com.solnevo.client.ClientCorruption;

import java.util.NoSuchElementException;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Slime;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Corruption crystal overlay for corrupted, visible living entities. Crystals
 * grow on the head, body and limbs of humanoid models, on the head and body
 * parts of hierarchical models, and otherwise are scattered across the top of
 * the entity's bounding box.
 */
public class CorruptionCrystalLayer<T extends LivingEntity, M extends EntityModel<T>>
        extends RenderLayer<T, M> {
    /**
     * The lit facet texture for the first pass: its left half skins the shard sides and its right
     * half the caps.
     */
    private static final ResourceLocation TEXTURE =
            SolneVo.id("textures/misc/crystal_facet.png");
    /**
     * Drawn in the second pass, with fullbright light, over exactly the same geometry.
     */
    private static final ResourceLocation GLOW =
            SolneVo.id("textures/misc/crystal_facet_glow.png");

    /** Part name candidates, tried in order (first hit wins). */
    private static final String[] HEADS = {"head"};
    /**
     * Tried against the root in this order; the first alias that resolves is used.
     */
    private static final String[] BODIES = {"body", "body1", "body0", "upper_body", "torso"};

    public CorruptionCrystalLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        if (!ClientCorruption.isCorrupted(entity) || entity.m_20145_()) {
            return;
        }
        // Two passes: the facet texture with world light, then the glow
        // texture fullbright.
        for (int pass = 0; pass < 2; pass++) {
            // Each pass gets its own buffer. The glow only lines up with the facets because draw
            // reseeds and replays the same random sequence.
            VertexConsumer vc = buffers.m_6299_(pass == 0
                    ? RenderType.m_110458_(TEXTURE)
                    : RenderType.m_110488_(GLOW));
            draw(pose, vc, pass == 0 ? packedLight : RenderUtil.FULL_BRIGHT, entity);
        }
    }

    private void draw(PoseStack pose, VertexConsumer vc, int lightmap, T entity) {
        // The seed depends only on the entity id (id 5 gives 5 * 31 + 7 = 162). Every random draw
        // below must happen in the same order on every call, or the glow pass would drift away
        // from the facet pass.
        RandomSource r = RandomSource.m_216335_(entity.m_19879_() * 31L + 7L);
        M model = m_117386_();

        // Crystals grow out of the model's parts.
        if (model instanceof HumanoidModel<?> humanoid) {
            pose.m_85836_();
            if (humanoid.f_102610_) babyHead(pose);
            top(pose, vc, lightmap, r, null, humanoid.f_102808_, 1 + r.m_188503_(2), 1.0F);
            pose.m_85849_();

            pose.m_85836_();
            if (humanoid.f_102610_) babyBody(pose);
            back(pose, vc, lightmap, r, null, humanoid.f_102810_, 2 + r.m_188503_(2));
            side(pose, vc, lightmap, r, null, humanoid.f_102811_, -1, 1);
            side(pose, vc, lightmap, r, null, humanoid.f_102812_, 1, 1);
            if (r.m_188499_()) {
                // Arguments are evaluated left to right: the first boolean picks the part and the
                // second picks the side sign, independently of each other.
                side(pose, vc, lightmap, r, null,
                        r.m_188499_() ? humanoid.f_102813_ : humanoid.f_102814_,
                        r.m_188499_() ? -1 : 1, 1);
            }
            pose.m_85849_();
            return;
        }

        // If either part is found the method returns, even when top draws nothing for it. The
        // bounding-box fallback runs only when both lookups fail or the model is neither type.
        if (model instanceof HierarchicalModel<?> hierarchy) {
            ModelPart root = hierarchy.m_142109_();
            ModelPart head = find(root, HEADS);
            ModelPart body = find(root, BODIES);
            if (head != null || body != null) {
                if (head != null) top(pose, vc, lightmap, r, root, head, 1 + r.m_188503_(2), 1.0F);
                if (body != null) top(pose, vc, lightmap, r, root, body, 1 + r.m_188503_(2), 0.9F);
                return;
            }
        }

        // Fallback: clusters scattered across the top of the bounding box.
        boolean boxModel = entity instanceof Slime;
        // The clamp keeps a zero scale from dividing by zero.
        float scale = Math.max(0.0001F, entity.m_6134_());
        // topY subtracts the entity height in pixels from 24, so height 1.8 at scale 1 gives 24 -
        // 28.8 = -4.8. halfX is half the width in pixels, so a width of 0.6 gives 4.8.
        float topY = boxModel ? 16.0F : 24.0F - entity.m_20206_() * 16.0F / scale;
        float halfX = boxModel ? 8.0F : entity.m_20205_() * 8.0F / scale;
        // Slime models are scaled by size; shrink the clusters to compensate.
        float reach = entity instanceof Slime sc ? 1.3F / Math.max(1, sc.m_33632_()) : 1.0F;
        // Two or three clusters, plus one for slimes.
        int clusters = 2 + r.m_188503_(2) + (boxModel ? 1 : 0);
        for (int i = 0; i < clusters; i++) {
            pose.m_85836_();
            // Each cluster lands within ±0.6 * halfX pixels of the centre on x and z (±2.88 px for
            // halfX 4.8), 0.3 px past topY, then is divided by 16 to get blocks.
            pose.m_252880_((r.m_188501_() - 0.5F) * halfX * 1.2F / 16.0F,
                    (topY + 0.3F) / 16.0F,
                    (r.m_188501_() - 0.5F) * halfX * 1.2F / 16.0F);
            cluster(pose, vc, lightmap, r, reach);
            pose.m_85849_();
        }
    }

    /** Baby head transform: scaled 0.75 and shifted. */
    private static void babyHead(PoseStack pose) {
        pose.m_85841_(0.75F, 0.75F, 0.75F);
        pose.m_252880_(0.0F, 1.0F, 0.0F);
    }

    /** Baby body transform: scaled 0.5 and shifted. */
    private static void babyBody(PoseStack pose) {
        pose.m_85841_(0.5F, 0.5F, 0.5F);
        pose.m_252880_(0.0F, 1.5F, 0.0F);
    }

    /**
     * The lookup throws NoSuchElementException for a missing name, which moves on to the next
     * alias; null comes back when no alias matches.
     */
    private static ModelPart find(ModelPart root, String[] names) {
        for (String n : names) {
            try {
                return root.m_171324_(n);
            } catch (NoSuchElementException ignored) {
                // try the next alias
            }
        }
        return null;
    }

    /** Clusters on the top face of a random cube of the part. */
    private static void top(PoseStack pose, VertexConsumer vc, int light, RandomSource r,
                            ModelPart parent, ModelPart part, int count, float reach) {
        // A part that fails either check returns before the random cube pick, draws nothing and
        // leaves the pose as it was.
        if (part.m_171326_() || !part.f_104207_) return;
        ModelPart.Cube box = part.m_233558_(r);
        pose.m_85836_();
        // The parent's transform goes before the part's, so the part is placed as if nested under
        // it.
        if (parent != null) parent.m_104299_(pose);
        part.m_104299_(pose);
        for (int i = 0; i < count; i++) {
            pose.m_85836_();
            // Lerp factors between 0.2 and 0.8 keep clusters off the outer fifth of the cube on
            // each side: a cube spanning -4 to 4 gives x from -2.4 to 2.4.
            float xo = Mth.m_14179_(0.2F + r.m_188501_() * 0.6F, box.f_104335_, box.f_104338_);
            float zo = Mth.m_14179_(0.2F + r.m_188501_() * 0.6F, box.f_104337_, box.f_104340_);
            // Sits 0.2 px in from the cube's first y bound, so the cluster's base is embedded
            // slightly in the part.
            pose.m_252880_(xo / 16.0F, (box.f_104336_ + 0.2F) / 16.0F, zo / 16.0F);
            // Each cluster's size is 0.85 to 1.15 times the caller's reach.
            cluster(pose, vc, light, r, reach * (0.85F + r.m_188501_() * 0.3F));
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /** Clusters on the back face of a random cube of the part, turned to point backward. */
    private static void back(PoseStack pose, VertexConsumer vc, int light, RandomSource r,
                             ModelPart parent, ModelPart part, int count) {
        if (part.m_171326_() || !part.f_104207_) return;
        ModelPart.Cube box = part.m_233558_(r);
        pose.m_85836_();
        if (parent != null) parent.m_104299_(pose);
        part.m_104299_(pose);
        for (int i = 0; i < count; i++) {
            float xo = Mth.m_14179_(0.2F + r.m_188501_() * 0.6F, box.f_104335_, box.f_104338_);
            // The y factor runs from 0.15 to 0.75, so clusters avoid the top edge more than the
            // bottom one.
            float yo = Mth.m_14179_(0.15F + r.m_188501_() * 0.6F, box.f_104336_, box.f_104339_);
            pose.m_85836_();
            pose.m_252880_(xo / 16.0F, yo / 16.0F, (box.f_104340_ - 0.2F) / 16.0F);
            pose.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
            // Back clusters are scaled 0.7 to 0.95.
            cluster(pose, vc, light, r, 0.7F + r.m_188501_() * 0.25F);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /** Clusters on the outer side face of a limb. */
    private static void side(PoseStack pose, VertexConsumer vc, int light, RandomSource r,
                             ModelPart parent, ModelPart part, int side, int count) {
        if (part.m_171326_() || !part.f_104207_) return;
        ModelPart.Cube box = part.m_233558_(r);
        pose.m_85836_();
        if (parent != null) parent.m_104299_(pose);
        part.m_104299_(pose);
        for (int i = 0; i < count; i++) {
            float yo = Mth.m_14179_(0.15F + r.m_188501_() * 0.5F, box.f_104336_, box.f_104339_);
            float zo = Mth.m_14179_(0.3F + r.m_188501_() * 0.4F, box.f_104337_, box.f_104340_);
            pose.m_85836_();
            // A negative side anchors at the cube's first x bound, anything else at its second,
            // each 0.2 px inward. The 90 * side degree turn about z then tips the shards out
            // through that face.
            pose.m_252880_((side < 0 ? box.f_104335_ + 0.2F : box.f_104338_ - 0.2F) / 16.0F,
                    yo / 16.0F, zo / 16.0F);
            pose.m_252781_(Axis.f_252403_.m_252977_(90 * side));
            // Side clusters are the smallest, scaled 0.55 to 0.75.
            cluster(pose, vc, light, r, 0.55F + r.m_188501_() * 0.2F);
            pose.m_85849_();
        }
        pose.m_85849_();
    }

    /**
     * A cluster: one tall central shard, 2-4 tilted satellites around it and
     * sometimes a small extra shard, all under one random turn.
     */
    private static void cluster(PoseStack pose, VertexConsumer vc, int light, RandomSource r, float scale) {
        pose.m_85836_();
        // The heading is one of four quarter turns plus up to ±15°, so clusters on the same part
        // point different ways.
        pose.m_252781_(Axis.f_252436_.m_252977_(r.m_188503_(4) * 90 + (r.m_188501_() - 0.5F) * 30.0F));

        float mw = 1.8F * scale;
        // The main shard is 1.8 * scale wide and 3.8 to 5.6 * scale tall, in pixels.
        float mh = (3.8F + r.m_188501_() * 1.8F) * scale;
        column(pose, vc, light, 0.0F, 0.0F, mw, mh, 0.0F, 0.0F);

        int satellites = 2 + r.m_188503_(3);
        for (int i = 0; i < satellites; i++) {
            // Satellites are spread evenly around the main shard, each shifted by up to 0.6 of its
            // slot: with 3 satellites each slot is 120° and the shift is up to 72°.
            float angle = (i + r.m_188501_() * 0.6F) * 6.2831855F / satellites;
            float radius = (0.8F + r.m_188501_() * 0.4F) * scale;
            // With scale 1 and radius 1.0 the offset is 0.9 + 0.5 = 1.4 px.
            float offset = mw / 2.0F + radius / 2.0F; // touching, fused at the base
            float cx = Mth.m_14089_(angle) * offset;
            float cz = Mth.m_14031_(angle) * offset;
            float height = (1.4F + r.m_188501_() * 2.0F) * scale;
            // Tilts of (-sin, cos) * 9° lean each satellite's tip about 9° away from the main
            // shard; at angle 0 only the z tilt is set.
            column(pose, vc, light, cx, cz, radius, height,
                    -Mth.m_14031_(angle) * 9.0F, Mth.m_14089_(angle) * 9.0F);
        }
        // Half the time a small shard, 0.6 * scale wide and tall, sits 1.1 * scale px beyond the
        // main shard's edge.
        if (r.m_188499_()) {
            float angle = r.m_188501_() * 6.2831855F;
            float offset = mw / 2.0F + 1.1F * scale;
            column(pose, vc, light, Mth.m_14089_(angle) * offset, Mth.m_14031_(angle) * offset,
                    0.6F * scale, 0.6F * scale, 0.0F, 0.0F);
        }
        pose.m_85849_();
    }

    /**
     * One square prism shard at (cx, 0, cz) in the current pose, base at y=0
     * and tip toward -y; tilt applies at the base. The sides use the left half
     * of the texture, the caps the right half.
     */
    private static void column(PoseStack pose, VertexConsumer vc, int light,
                               float cx, float cz, float width, float height, float tiltX, float tiltZ) {
        pose.m_85836_();
        pose.m_252880_(cx / 16.0F, 0.0F, cz / 16.0F);
        if (tiltX != 0.0F) pose.m_252781_(Axis.f_252529_.m_252977_(tiltX));
        if (tiltZ != 0.0F) pose.m_252781_(Axis.f_252403_.m_252977_(tiltZ));

        // Width and height arrive in pixels: width 1.8 gives hw = 0.05625 blocks, and height 4.5
        // gives top = -0.28125.
        float hw = width / 32.0F;   // half width: width/16 overall
        float top = -height / 16.0F;
        float base = 0.03F;         // slightly below the anchor point
        // The sides use a slice of the texture height in proportion to the shard's aspect: height
        // 4.5 and width 1.8 give 1.25, clamped to 1, while height 1.4 and width 1.0 give 0.7.
        float wrap = Math.min(1.0F, 0.5F * height / width);
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();

        // The four sides carry outward normals and sample u 0 to 0.5 and v 0 to wrap; vertex
        // transforms each normal by the pose's normal matrix.
        quad(vc, m, n, light, 0, 0, -1,    -hw, top, -hw,  hw, top, -hw,  hw, base, -hw, -hw, base, -hw, 0, 0, 0.5F, wrap);
        quad(vc, m, n, light, 0, 0, 1,      hw, top,  hw, -hw, top,  hw, -hw, base,  hw,  hw, base,  hw, 0, 0, 0.5F, wrap);
        quad(vc, m, n, light, -1, 0, 0,    -hw, top,  hw, -hw, top, -hw, -hw, base, -hw, -hw, base,  hw, 0, 0, 0.5F, wrap);
        quad(vc, m, n, light, 1, 0, 0,      hw, top, -hw,  hw, top,  hw,  hw, base,  hw,  hw, base, -hw, 0, 0, 0.5F, wrap);
        // Tip cap.
        quad(vc, m, n, light, 0, -1, 0,    -hw, top,  hw,  hw, top,  hw,  hw, top, -hw, -hw, top, -hw,  0.5F, 0, 1, 0.5F);
        // Base cap.
        quad(vc, m, n, light, 0, 1, 0,     -hw, base, -hw,  hw, base, -hw,  hw, base,  hw, -hw, base,  hw,  0.5F, 0.5F, 1, 1);

        pose.m_85849_();
    }

    private static void quad(VertexConsumer vc, Matrix4f m, Matrix3f n, int light,
                             float nx, float ny, float nz, float x0, float y0, float z0,
                             float x1, float y1, float z1, float x2, float y2, float z2,
                             float x3, float y3, float z3, float u0, float v0, float u1, float v1) {
        // Corners get (u0,v0), (u1,v0), (u1,v1), (u0,v1) in turn, so callers must list the four
        // positions going around the face in that order or the texture twists.
        vertex(vc, m, n, light, nx, ny, nz, x0, y0, z0, u0, v0);
        vertex(vc, m, n, light, nx, ny, nz, x1, y1, z1, u1, v0);
        vertex(vc, m, n, light, nx, ny, nz, x2, y2, z2, u1, v1);
        vertex(vc, m, n, light, nx, ny, nz, x3, y3, z3, u0, v1);
    }

    private static void vertex(VertexConsumer vc, Matrix4f m, Matrix3f n, int light,
                               float nx, float ny, float nz, float x, float y, float z, float u, float v) {
        // Every vertex is white with full alpha, so the texture shows unchanged, and it carries
        // the given light.
        vc.m_252986_(m, x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(n, nx, ny, nz).m_5752_();
    }
}
