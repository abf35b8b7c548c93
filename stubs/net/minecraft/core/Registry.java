// Stand-in for Minecraft's Registry (not the game's code): keeps what is registered, in order, and hands
// back holders of it.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> implements HolderLookup.RegistryLookup<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, Holder.Reference<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        // Only a duplicate key is refused: the same value may go under two keys, and the registry
        // never freezes, both of which the game's built-in registries reject.
        if (registry.entries.containsKey(key)) {
            throw new IllegalStateException("Already registered: " + key.identifier());
        }
        registry.entries.put(key, new Holder.Reference<>(key, value));
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        return register(registry, ResourceKey.create(registry.key, id), value);
    }

    public Holder<T> wrapAsHolder(T value) {
        for (Holder.Reference<T> holder : entries.values()) {
            if (holder.value() == value) {
                return holder;
            }
        }
        return new Holder.Direct<>(value);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return entries.values().stream();
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key));
    }
}
