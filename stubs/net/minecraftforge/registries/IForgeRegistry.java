// Stand-in for Forge's IForgeRegistry: a registry known by its key; its entries live in RegisterEvent.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    @SuppressWarnings("unchecked")
    default V getValue(ResourceLocation id) { return (V) RegisterEvent.ENTRIES.get(ResourceKey.create(getRegistryKey(), id)); }
}
