/*
 * Keeps, per registry id, a list of hide rules tagged by owner, and answers whether an entry is
 * hidden by asking each rule in turn. register replaces an owner's earlier rule for that registry.
 * wrap gives back a lookup that calls hide on every listing and every key lookup, so rules added
 * after wrapping still apply to it. Rules must already exist when wrap is called, or the parent
 * lookup is returned unfiltered.
 */
package com.lorrenor.keenlib.datafilter;

import com.elvitro.Camelot;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * 数据侧过滤：按注册表登记隐藏判定，由 {@link #hide} 判定条目是否隐藏，
 * 由 {@link #wrap} 把注册表 lookup 包装成剔除隐藏条目的 lookup。
 */
public final class KeenDataFilters {

    /** 隐藏判定：{@code entryId} 是否应被隐藏。 */
    public interface Rule {
        boolean hide(final Identifier entryId);
    }

    /**
     * The owner is kept so a later register can replace that owner's rule and so failures can be
     * logged by owner.
     */
    private record RuleEntry(String owner, Rule rule) {}

    /**
     * The concurrent map and copy-on-write lists let hide iterate a snapshot while register
     * changes a list.
     */
    private static final Map<Identifier, List<RuleEntry>> RULES = new ConcurrentHashMap<>();

    private KeenDataFilters() {}

    /**
     * 给某注册表注册一条隐藏判定，同一 owner 的旧判定被替换。任一参数为 null 时忽略。
     *
     * @param owner    注册方标识
     * @param registry 判定所作用的注册表
     * @param rule     对该注册表下每个条目判定是否隐藏
     */
    public static void register(final String owner, final ResourceKey<? extends Registry<?>> registry, final Rule rule) {
        if (owner == null || registry == null || rule == null) return;
        // The key is the registry identifier, the same one hide receives and wrap takes from
        // parent.key().
        final List<RuleEntry> list = RULES.computeIfAbsent(registry.identifier(), k -> new CopyOnWriteArrayList<>());
        // Removing and re-adding moves the owner to the end: with owners a then b, registering a
        // again gives b then a.
        list.removeIf(e -> e.owner().equals(owner));
        list.add(new RuleEntry(owner, rule));
    }

    /** 该注册表下任一判定主张隐藏即返 true；抛异常的判定记日志后跳过。 */
    public static boolean hide(final Identifier registryId, final Identifier entryId) {
        final List<RuleEntry> list = RULES.get(registryId);
        if (list == null || entryId == null) return false;
        for (final RuleEntry entry : list) {
            try {
                // The first rule that returns true ends the loop; later rules are not run.
                if (entry.rule().hide(entryId)) return true;
            } catch (final Throwable throwable) {
                // Any Throwable is caught, so a failing rule counts as not hiding and the
                // remaining rules still run.
                Camelot.LOG.error("Data filter rule of {} failed: {}", entry.owner(), throwable.toString());
            }
        }
        return false;
    }

    /** 把某注册表的 lookup 包装成带过滤的 lookup；该注册表无判定则原样返回。 */
    public static <T> HolderLookup.RegistryLookup<T> wrap(final HolderLookup.RegistryLookup<T> parent) {
        final Identifier registryId = parent.key().identifier();
        final List<RuleEntry> list = RULES.get(registryId);
        // A missing or empty rule list at this point returns the parent itself, which never
        // filters later.
        if (list == null || list.isEmpty()) return parent;
        return new FilteredLookup<>(parent, registryId);
    }

    /** 是否尚无任何注册表登记过隐藏判定。 */
    public static boolean isEmpty() {
        return RULES.isEmpty();
    }

    /** 过滤 lookup：{@link #listElements()} 剔除隐藏条目，{@link #get(ResourceKey)} 命中则返空。 */
    private static final class FilteredLookup<T> implements HolderLookup.RegistryLookup.Delegate<T> {
        private final HolderLookup.RegistryLookup<T> parent;
        private final Identifier registryId;

        private FilteredLookup(final HolderLookup.RegistryLookup<T> parent, final Identifier registryId) {
            this.parent = parent;
            this.registryId = registryId;
        }

        @Override
        public HolderLookup.RegistryLookup<T> parent() {
            return parent;
        }

        @Override
        public Stream<Holder.Reference<T>> listElements() {
            // Filtering is lazy: each element is checked against the current rules when the stream
            // is consumed.
            return parent.listElements().filter(holder -> !KeenDataFilters.hide(registryId, holder.key().identifier()));
        }

        @Override
        public Optional<Holder.Reference<T>> get(final ResourceKey<T> id) {
            // A null id skips the check and is forwarded to the parent unchanged.
            if (id != null && KeenDataFilters.hide(registryId, id.identifier())) return Optional.empty();
            return parent.get(id);
        }
    }
}
