/*
 * Registers items, sounds, data component types and creative tabs directly into the vanilla
 * built-in registries, each under the id modId:name. Each method returns a holder wrapped around
 * the value it just registered. Registration happens at once inside each call, so bind has nothing
 * to attach to and does nothing. Tabs are built with Fabric API's builder through reflection, and
 * vanilla's builder is used when that fails.
 */
package com.lorrenor.keenlib.fabric.platform;

import com.lorrenor.keenlib.platform.services.IRegistryHelper;
import com.lorrenor.keenlib.registry.KeenTabEntries;
import com.mojang.serialization.Codec;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Fabric 端 {@link IRegistryHelper}：直接经 vanilla {@code Registry.register} 写入内置注册表，
 * 返回 {@code wrapAsHolder} 得到的引用。Fabric 无需事件总线，{@link #bind} 为空操作。
 */
public class FabricRegistryHelper implements IRegistryHelper {

    @Override
    public void bind(String modId, Object eventBus) {
    }

    @Override
    public <T extends Item> Holder<Item> item(
            String modId, String name, Function<Item.Properties, T> factory) {
        Identifier id = Identifier.fromNamespaceAndPath(modId, name);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
        // The registry key is set on the properties before the factory runs, so the item is
        // constructed from properties that already carry key modId:name.
        Item item = Registry.register(BuiltInRegistries.ITEM, key, factory.apply(new Item.Properties().setId(key)));
        return BuiltInRegistries.ITEM.wrapAsHolder(item);
    }

    @Override
    public Holder<SoundEvent> sound(String modId, String name) {
        Identifier id = Identifier.fromNamespaceAndPath(modId, name);
        // The sound event uses the same id for its own location as for its registry entry, and it
        // is created with variable range.
        SoundEvent event = Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(event);
    }

    @Override
    public <T> Holder<DataComponentType<T>> component(
            String modId, String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> stream) {
        Identifier id = Identifier.fromNamespaceAndPath(modId, name);
        // The component type is both saved through the codec and synced over the network through
        // the stream codec.
        DataComponentType<T> type = DataComponentType.<T>builder()
                .persistent(codec)
                .networkSynchronized(stream)
                .build();
        // The result is held as a wildcard type, so wrapComponent restores the T-typed holder for
        // the caller.
        DataComponentType<?> registered = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id, type);
        return wrapComponent(registered);
    }

    @Override
    public Holder<CreativeModeTab> tab(
            String modId, String name, Component title, Supplier<ItemStack> icon, KeenTabEntries entries) {
        Identifier id = Identifier.fromNamespaceAndPath(modId, name);
        CreativeModeTab tab = tabBuilder()
                .title(title)
                .icon(icon)
                .displayItems((params, output) -> entries.addTo(output::accept))
                .build();
        CreativeModeTab registered = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id, tab);
        return BuiltInRegistries.CREATIVE_MODE_TAB.wrapAsHolder(registered);
    }

    /** 创造模式 tab 构造器：优先 Fabric API 的 FabricCreativeModeTab，缺失则原版 builder。 */
    private static CreativeModeTab.Builder tabBuilder() {
        // Reflection avoids a hard dependency on Fabric API. A missing class, a missing method, or
        // a result that fails the Builder cast all fall back to the vanilla builder, in the top
        // row at column 0.
        try {
            Class<?> fabric = Class.forName("net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab");
            return (CreativeModeTab.Builder) fabric.getMethod("builder").invoke(null);
        } catch (Throwable ignored) {
            return CreativeModeTab.builder(CreativeModeTab.Row.TOP, 0);
        }
    }

    /**
     * wrapAsHolder yields Holder<DataComponentType<?>>, which Java will not cast straight to
     * Holder<DataComponentType<T>>. The cast therefore goes through Holder<?> and is unchecked.
     */
    @SuppressWarnings("unchecked")
    private static <T> Holder<DataComponentType<T>> wrapComponent(DataComponentType<?> type) {
        return (Holder<DataComponentType<T>>) (Holder<?>) BuiltInRegistries.DATA_COMPONENT_TYPE.wrapAsHolder(type);
    }
}
