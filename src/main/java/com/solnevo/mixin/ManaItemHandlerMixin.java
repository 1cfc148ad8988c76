/*
 * Intercepts Botania's mana item handler at the start of both mana request methods and lets
 * TesseractHandler.payInDarkana answer first. A result of zero or more becomes the return value
 * and cancels Botania's own handling. A negative result lets the original method run unchanged.
 */
package com.solnevo.mixin;

import com.solnevo.item.bauble.TesseractHandler;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import vazkii.botania.common.impl.mana.ManaItemHandlerImpl;

/**
 * Hooks Botania's {@code requestMana} / {@code requestManaExact} so the Tesseract can pay mana requests in Darkana.
 * A negative result from {@link TesseractHandler#payInDarkana} leaves the original handling untouched.
 */
@Mixin(value = ManaItemHandlerImpl.class, remap = false)
public abstract class ManaItemHandlerMixin {

    @Inject(method = "requestMana", at = @At("HEAD"), cancellable = true)
    private void solnevo$tesseract(ItemStack stack, Player player, int manaToGet, boolean remove, CallbackInfoReturnable<Integer> cir) {
        int paid = TesseractHandler.payInDarkana(stack, player, manaToGet, remove);
        if (paid >= 0) cir.setReturnValue(paid);
    }

    @Inject(method = "requestManaExact", at = @At("HEAD"), cancellable = true)
    private void solnevo$tesseractExact(ItemStack stack, Player player, int manaToGet, boolean remove, CallbackInfoReturnable<Boolean> cir) {
        int paid = TesseractHandler.payInDarkana(stack, player, manaToGet, remove);
        // The exact variant reports success only when the paid amount covers the request. For
        // example, 40 paid against 50 requested returns false, while 50 or more returns true.
        if (paid >= 0) cir.setReturnValue(paid >= manaToGet);
    }
}
