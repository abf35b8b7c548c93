/*
 * Checks three per-owner rule registries: stack limits, drop origins and data filters. Each test
 * registers a throwing rule first, to show that a failing rule is skipped rather than ending the
 * lookup. The rules are static state, so registrations persist for the whole class.
 */
package com.lorrenor.keenlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lorrenor.keenlib.datafilter.KeenDataFilters;
import com.lorrenor.keenlib.drops.KeenDropOrigin;
import com.lorrenor.keenlib.stack.KeenStackLimits;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class KeenRulesTest {

    static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath("test", path);
    }

    @Test
    void stackLimitsTakeTheFirstPositiveAnswerClampedTo99() {
        ItemStack pearl = new ItemStack(new Item(new Item.Properties()));
        // With no rules registered, the limit is 0.
        assertEquals(0, KeenStackLimits.limitFor(pearl), "no rules");
        KeenStackLimits.register("broken", stack -> { throw new IllegalStateException("boom"); });
        KeenStackLimits.register("none", stack -> 0);
        KeenStackLimits.register("big", stack -> 128);
        KeenStackLimits.register("small", stack -> 16);
        // broken throws and is skipped, and none answers 0 and is passed over. big answers 128,
        // which is above 99, so the result is 99; small's 16 is not used.
        assertEquals(99, KeenStackLimits.limitFor(pearl), "a throwing rule is skipped, then 128 is clamped");
        KeenStackLimits.register("big", stack -> -1);
        // Re-registering under "big" replaces its rule with one answering -1, which is not
        // positive. The result falls through to small's 16.
        assertEquals(16, KeenStackLimits.limitFor(pearl), "the owner's rule is replaced");
    }

    @Test
    void dropOriginIsTheFirstRuleThatAnswers() {
        LivingEntity dying = new LivingEntity();
        Player killer = new Player("Lancelot", 0);
        dying.setLastHurtByPlayer(killer);
        // With no rules registered, the origin is null even though a killing player is set.
        assertNull(KeenDropOrigin.resolve(dying), "no rules");
        KeenDropOrigin.register("broken", (entity, player) -> { throw new IllegalStateException("boom"); });
        KeenDropOrigin.register("pass", (entity, player) -> null);
        KeenDropOrigin.register("killer", (entity, player) -> player == killer ? new Vec3(1, 2, 3) : null);
        KeenDropOrigin.register("later", (entity, player) -> new Vec3(9, 9, 9));
        // broken is skipped and pass returns null, so killer's (1, 2, 3) wins over later's (9, 9,
        // 9). Only z is compared.
        assertEquals(3, KeenDropOrigin.resolve(dying).z);
    }

    @Test
    void aWrappedLookupLeavesHiddenEntriesOut() {
        Registry<Item> items = new Registry<>(Registries.ITEM);
        ResourceKey<Item> shown = ResourceKey.create(Registries.ITEM, id("shown"));
        ResourceKey<Item> hidden = ResourceKey.create(Registries.ITEM, id("hidden"));
        Registry.register(items, shown, new Item(new Item.Properties()));
        Registry.register(items, hidden, new Item(new Item.Properties()));
        // With no filter for ITEM yet, wrap returns the registry itself rather than a wrapper.
        assertSame(items, KeenDataFilters.wrap(items), "no rules for the registry");

        KeenDataFilters.register("broken", Registries.ITEM, entry -> { throw new IllegalStateException("boom"); });
        KeenDataFilters.register("filter", Registries.ITEM, entry -> entry.equals(id("hidden")));
        // A rule for SOUND_EVENT does not affect the item lookup. For items, the predicate gets
        // the identifier, and true hides the entry.
        KeenDataFilters.register("other", Registries.SOUND_EVENT, entry -> true);
        HolderLookup.RegistryLookup<Item> lookup = KeenDataFilters.wrap(items);
        // The wrapped lookup leaves the hidden key out of both listing and get, and keeps the
        // registry's key.
        assertEquals(List.of(shown), lookup.listElements().map(Holder.Reference::key).toList());
        assertTrue(lookup.get(hidden).isEmpty());
        assertTrue(lookup.get(shown).isPresent());
        assertEquals(Registries.ITEM, lookup.key());
    }
}
