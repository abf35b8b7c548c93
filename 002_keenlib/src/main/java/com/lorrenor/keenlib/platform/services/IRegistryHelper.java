/*
 * Lets shared code register items, sounds, data component types and creative tabs through the
 * current platform, with each call returning a Holder. In the Fabric start test, the sword
 * registered with modId "reg" and name "sword" is found in the built-in item registry as
 * reg:sword. The same holder comes back from that lookup.
 */
package com.lorrenor.keenlib.platform.services;

import com.lorrenor.keenlib.registry.KeenTabEntries;
import com.mojang.serialization.Codec;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * 平台注册辅助：物品、声音、数据组件与创造模式 tab。
 */
public interface IRegistryHelper {

    /** 把注册接到平台的事件总线上（无需总线的平台为空操作）。 */
    void bind(String modId, Object eventBus);

    <T extends Item> Holder<Item> item(String modId, String name, Function<Item.Properties, T> factory);

    /**
     * The sound's location is modId:name; the test checks reg:clang.
     */
    Holder<SoundEvent> sound(String modId, String name);

    <T> Holder<DataComponentType<T>> component(
            String modId, String name, Codec<T> codec, StreamCodec<? super RegistryFriendlyByteBuf, T> stream);

    /**
     * entries supplies the tab's items. In the test, the single stack it passes becomes the tab's
     * display items.
     */
    Holder<CreativeModeTab> tab(
            String modId, String name, Component title, Supplier<ItemStack> icon, KeenTabEntries entries);
}
