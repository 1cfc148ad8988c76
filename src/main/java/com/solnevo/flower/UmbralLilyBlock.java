/*
 * Registers the Umbral Lily as a Botania special flower with a stew effect, passing the supplied
 * block entity type through to the parent.
 */
package com.solnevo.flower;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import vazkii.botania.forge.block.ForgeSpecialFlowerBlock;

/**
 * The Umbral Lily's block: a plain Botania special flower that creates and ticks an
 * {@link UmbralLilyBlockEntity}; the Darkana it makes in the dark is all the block entity's work.
 */
public class UmbralLilyBlock extends ForgeSpecialFlowerBlock {

    public UmbralLilyBlock(MobEffect stewEffect, int stewDuration, BlockBehaviour.Properties props,
                           Supplier<BlockEntityType<UmbralLilyBlockEntity>> type) {
        // The method reference means the supplier's get runs only when the parent asks for the
        // type, not when the block is built.
        super(stewEffect, stewDuration, props, type::get);
    }
}
