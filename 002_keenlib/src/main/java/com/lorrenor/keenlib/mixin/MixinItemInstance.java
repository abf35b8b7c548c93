/*
 * Overrides the result of ItemInstance.getMaxStackSize, but only for instances that are
 * ItemStacks, replacing it with the KeenStackLimits answer after the original body returns; other
 * implementations keep their original value.
 */
package com.lorrenor.keenlib.mixin;

import com.lorrenor.keenlib.stack.KeenStackLimits;

import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 在接口层对 {@link ItemInstance#getMaxStackSize()} 应用堆叠覆盖；仅处理实际为 {@link ItemStack} 的实例。
 */
@Mixin(ItemInstance.class)
public interface MixinItemInstance {

    @Inject(method = "getMaxStackSize", at = @At("RETURN"), cancellable = true, require = 0)
    private void keenlib$overrideStackLimit(CallbackInfoReturnable<Integer> cir) {
        ItemInstance self = (ItemInstance) (Object) this;
        if (!(self instanceof ItemStack stack)) {
            return;
        }

        int limit = KeenStackLimits.limitFor(stack);
        // Zero means no rule applied, so the value computed by the original method stands.
        if (limit > 0) {
            cir.setReturnValue(limit);
        }
    }
}
