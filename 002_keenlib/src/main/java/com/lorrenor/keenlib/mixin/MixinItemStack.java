/*
 * Replaces the return value of ItemStack.getMaxStackSize with the registered KeenStackLimits
 * answer, which arrives already clamped to 1..99, whenever some rule gives a positive limit.
 */
package com.lorrenor.keenlib.mixin;

import com.lorrenor.keenlib.stack.KeenStackLimits;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在 {@link ItemStack#getMaxStackSize()} 返回前应用已注册的动态限制。
 */
@Mixin(ItemStack.class)
public class MixinItemStack {

    @Inject(method = "getMaxStackSize", at = @At("RETURN"), cancellable = true, require = 0)
    private void keenlib$overrideStackLimit(CallbackInfoReturnable<Integer> cir) {
        // 快速路径：没有规则时直接跳过查找。
        if (KeenStackLimits.isEmpty()) {
            return;
        }

        // For example, a resolver returning 128 arrives here as 99, and a result of 0 leaves the
        // original value.
        int limit = KeenStackLimits.limitFor((ItemStack) (Object) this);
        if (limit > 0) {
            cir.setReturnValue(limit);
        }
    }
}
