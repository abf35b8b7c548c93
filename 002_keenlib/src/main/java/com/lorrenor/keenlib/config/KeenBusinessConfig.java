/*
 * Holds one mod's id, display name and declared entries, and later the SpecBinding where their
 * values live. The constructor keeps an unmodifiable copy of the entries and points each entry's
 * business field at this object, so an entry belongs to the last config built with it. bind is
 * package-private and is called by KeenConfigApi.register. file is volatile so that a binding set
 * on one thread is seen by readers on others.
 */
package com.lorrenor.keenlib.config;

import com.lorrenor.keenlib.platform.services.SpecBinding;

import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * 一个 mod 的业务配置：所声明的条目，以及注册后条目值所在的 {@link SpecBinding}。
 */
public final class KeenBusinessConfig {

    private final String modId;
    private final Component displayName;
    private final List<KeenConfigEntry<?>> entries;
    private volatile SpecBinding file;

    public KeenBusinessConfig(String modId, Component displayName, List<KeenConfigEntry<?>> entries) {
        this.modId = modId;
        this.displayName = displayName;
        this.entries = List.copyOf(entries);
        this.entries.forEach(entry -> entry.business = this);
    }

    public String modId() {
        return modId;
    }

    public Component displayName() {
        return displayName;
    }

    public List<KeenConfigEntry<?>> entries() {
        return entries;
    }

    /** 条目值所在的绑定；注册前或平台不提供时为 {@code null}。 */
    public SpecBinding file() {
        return file;
    }

    void bind(SpecBinding file) {
        this.file = file;
    }
}
