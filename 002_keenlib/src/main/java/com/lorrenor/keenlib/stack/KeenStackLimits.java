/*
 * Keeps an ordered registry of resolvers, one per owner, and answers stack-limit queries by asking
 * each in turn. It returns the first positive answer, capped at MAX_LIMIT, or 0 when none applies.
 * The list is copy-on-write, so register can run while a query is iterating.
 */
package com.lorrenor.keenlib.stack;

import com.elvitro.Camelot;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;

/**
 * 注册式堆叠限制入口。
 *
 * <p>返回值语义：
 * <ul>
 *     <li>正数：注册解析器想使用的上限。</li>
 *     <li>小于 1：答案不适用；注册表继续询问下一个解析器。</li>
 * </ul>
 *
 * <p>最终上限被钳制到 {@code 1..99}；它不是可配置项。
 */
public final class KeenStackLimits {

    /** 所有注册来源共同遵守的上限。 */
    public static final int MAX_LIMIT = 99;

    /** 根据物品栈计算上限；抛出异常时只跳过当前规则。 */
    public interface Resolver {
        int limitFor(ItemStack stack);
    }

    private record Rule(String owner, Resolver resolver) {}

    /** 按列表顺序询问，第一个给出正数的规则生效。 */
    private static final List<Rule> RULES = new CopyOnWriteArrayList<>();

    private KeenStackLimits() {}

    /**
     * 注册或替换某个模块的限制来源。
     * @param owner 来源标识；相同标识会替换旧解析器
     */
    public static void register(String owner, Resolver resolver) {
        if (owner == null || resolver == null) {
            return;
        }
        // Replacing removes the old rule and appends the new one, so a re-registered owner moves
        // to the end of the query order.
        RULES.removeIf(rule -> rule.owner().equals(owner));
        RULES.add(new Rule(owner, resolver));
    }

    /**
     * 计算当前物品栈应使用的堆叠上限。
     * @return 若没有适用的规则则返回 0，表示保持原版/其它系统的结果
     */
    public static int limitFor(ItemStack stack) {
        if (stack == null || RULES.isEmpty()) {
            return 0;
        }

        // The loop iterates over a snapshot of the list, so a concurrent register call does not
        // affect this query.
        for (Rule rule : RULES) {
            int limit;
            try {
                limit = rule.resolver().limitFor(stack);
            } catch (Throwable throwable) {
                // 解析器异常视为无答案，继续询问下一条规则。
                Camelot.LOG.error("Stack limit rule of {} failed: {}", rule.owner(), throwable.toString());
                continue;
            }

            if (limit > 0) {
                // For example, answers of 0 and then 150 give 99, while a positive answer below 99
                // passes through unchanged.
                return Math.min(MAX_LIMIT, limit);
            }
        }
        return 0;
    }

    /**
     * 给 Mixin 使用的快速空判断；避免没有限制规则时触发额外查找。
     */
    public static boolean isEmpty() {
        return RULES.isEmpty();
    }
}
