/*
 * Lets mods register named Provider rules that choose where a dying entity's drops appear. resolve
 * asks the rules in registration order and returns the first non-null position, or null when there
 * is none. register keeps at most one rule per owner.
 */
package com.lorrenor.keenlib.drops;

import com.elvitro.Camelot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * 掉落自定义坐标：消费 mod 注册 {@link Provider}，按注册顺序给出死亡实体的掉落坐标。
 * 无规则或无规则命中时返回 {@code null}。
 */
public final class KeenDropOrigin {

    /**
     * 计算本次掉落的自定义坐标；返回 {@code null} 表示本规则不处理，交给后续规则。
     */
    public interface Provider {
        Vec3 originFor(LivingEntity dying, Player killer);
    }

    private record Rule(String owner, Provider provider) {}

    /**
     * A copy-on-write list lets resolve iterate over a snapshot while another thread registers a
     * rule.
     */
    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    private KeenDropOrigin() {}

    /** 注册规则。同一 {@code owner} 覆盖旧规则。 */
    public static void register(String owner, Provider provider) {
        if (owner == null || provider == null) {
            return;
        }
        // Removing before appending moves a re-registered owner to the end: with rules A then B,
        // registering A again gives the order B, A.
        RULES.removeIf(r -> r.owner().equals(owner));
        RULES.add(new Rule(owner, provider));
    }

    /**
     * 对 {@code dying} 按注册顺序求值，返回首个非 null 坐标；皆无则返 {@code null}。
     * 抛出异常的规则记录日志后跳过。
     */
    public static Vec3 resolve(LivingEntity dying) {
        if (dying == null || RULES.isEmpty()) {
            return null;
        }
        // Looked up once and passed unchanged to every rule; it can be null when no player hurt
        // the entity.
        Player killer = dying.getLastHurtByPlayer();
        for (Rule rule : RULES) {
            Vec3 origin;
            try {
                origin = rule.provider().originFor(dying, killer);
            } catch (Throwable t) {
                Camelot.LOG.error("Drop origin rule of {} failed: {}", rule.owner(), t.toString());
                continue;
            }
            if (origin != null) {
                return origin;
            }
        }
        return null;
    }

    /** 是否未注册任何规则。 */
    public static boolean isEmpty() {
        return RULES.isEmpty();
    }
}
