/*
 * Gives the dark pixie a texture of its own while keeping the rest of Botania's pixie rendering
 * from the parent renderer.
 */
package com.solnevo.client.renderer;

import com.solnevo.SolneVo;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import vazkii.botania.client.render.entity.PixieRenderer;
import vazkii.botania.common.entity.PixieEntity;

/** Renders the dark pixie with its own texture. */
public class DarkPixieRenderer extends PixieRenderer {
    private static final ResourceLocation TEXTURE =
            SolneVo.id("textures/entity/dark_pixie.png");

    public DarkPixieRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    public ResourceLocation getTextureLocation(PixieEntity pixie) {
        return TEXTURE;
    }

    /**
     * The overridden m_5478_ forwards to getTextureLocation, so both return the same fixed texture
     * whatever pixie is passed.
     */
    @Override
    public ResourceLocation m_5478_(PixieEntity entity) {
        return getTextureLocation(entity);
    }
}
