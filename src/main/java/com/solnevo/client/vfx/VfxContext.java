/*
 * Carries one frame's drawing state to each visual: where vertices go (the pose stack and buffer
 * source), the camera position and rotation used to face billboards and offset geometry, and the
 * partial tick used to smooth ages between ticks. Visuals call pose() for the current matrix, then
 * glow() or soft() to get a vertex consumer for a texture on the matching render type.
 */
package com.solnevo.client.vfx;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Per-frame render state handed to every {@link Vfx}. */
public final class VfxContext {
    public final PoseStack poseStack;
    public final MultiBufferSource buffers;
    public final Vec3 cam;
    public final Quaternionf camRot;
    public final float partialTick;

    public VfxContext(PoseStack poseStack, MultiBufferSource buffers, Camera camera, float partialTick) {
        // The camera's position and rotation are read here, when the context is built.
        this(poseStack, buffers, camera.m_90583_(), camera.m_253121_(), partialTick);
    }

    /** Constructor taking the camera position and rotation directly, without a live Camera. */
    public VfxContext(PoseStack poseStack, MultiBufferSource buffers, Vec3 cam, Quaternionf camRot, float partialTick) {
        this.poseStack = poseStack;
        this.buffers = buffers;
        this.cam = cam;
        this.camRot = camRot;
        this.partialTick = partialTick;
    }

    public Matrix4f pose() {
        // Uses whatever entry is on top of the pose stack at call time, so any push or translate
        // done before rendering applies to the vertices.
        return poseStack.m_85850_().m_252922_();
    }

    public VertexConsumer glow(ResourceLocation tex) {
        return buffers.m_6299_(VfxTypes.glow(tex));
    }

    public VertexConsumer soft(ResourceLocation tex) {
        return buffers.m_6299_(VfxTypes.soft(tex));
    }
}
