/*
 * Moves a dying entity to the position given by KeenDropOrigin.resolve while dropAllDeathLoot
 * runs, so that anything the call reads from the entity's position sees that origin, then moves it
 * back. The HEAD and RETURN injectors share one per-entity field holding the saved position.
 */
package com.lorrenor.keenlib.mixin;

import com.lorrenor.keenlib.drops.KeenDropOrigin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 在 {@link LivingEntity#dropAllDeathLoot} 期间临时移动死亡位置。
 *
 * <p>头部把死者移动到解析出的来源位置，正常返回后恢复原位置。
 */
@Mixin(LivingEntity.class)
public class MixinLivingEntityDrops {

    /**
     * Null when no move happened; a non-null value is the original position waiting to be
     * restored.
     */
    @Unique
    private Vec3 keenlib$dropOrigin;

    @Inject(method = "dropAllDeathLoot", at = @At("HEAD"))
    private void keenlib$moveDrops(ServerLevel level, DamageSource source, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        // Cleared first so that a value left from an earlier call is never restored when this
        // death resolves no origin.
        keenlib$dropOrigin = null;
        Vec3 origin = KeenDropOrigin.resolve(self);
        if (origin == null) {
            return;
        }
        // 记录原位置，再移动到掉落来源位置。
        keenlib$dropOrigin = self.position();
        self.setPos(origin.x, origin.y, origin.z);
    }

    @Inject(method = "dropAllDeathLoot", at = @At("RETURN"))
    private void keenlib$restorePosition(ServerLevel level, DamageSource source, CallbackInfo ci) {
        Vec3 origin = keenlib$dropOrigin;
        if (origin == null) {
            return;
        }
        // Cleared before restoring so that the saved position is used once only.
        keenlib$dropOrigin = null;
        ((LivingEntity) (Object) this).setPos(origin.x, origin.y, origin.z);
    }
}
