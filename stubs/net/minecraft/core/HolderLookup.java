// Stand-in for Minecraft's HolderLookup (not the game's code).
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Stream<Holder.Reference<T>> listElements();

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    interface RegistryLookup<T> extends HolderLookup<T> {
        ResourceKey<? extends Registry<? extends T>> key();

        interface Delegate<T> extends RegistryLookup<T> {
            RegistryLookup<T> parent();

            @Override
            default ResourceKey<? extends Registry<? extends T>> key() {
                return parent().key();
            }

            @Override
            default Stream<Holder.Reference<T>> listElements() {
                return parent().listElements();
            }

            @Override
            default Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
                return parent().get(key);
            }
        }
    }
}
