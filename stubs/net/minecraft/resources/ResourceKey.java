// Stand-in for Minecraft's ResourceKey: an interned (registry, id) pair, so keys compare with ==.
package net.minecraft.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Registry;

public class ResourceKey<T> {
    private static final Map<String, ResourceKey<?>> VALUES = new ConcurrentHashMap<>();
    private final ResourceLocation location;

    /**
     * Unlike Minecraft's key, this one keeps only the location and not the registry it belongs to.
     */
    private ResourceKey(ResourceLocation location) { this.location = location; }

    public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return intern(registry.location + "/", location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) { return intern("", location); }

    @SuppressWarnings("unchecked")
    private static <T> ResourceKey<T> intern(String registry, ResourceLocation location) {
        return (ResourceKey<T>) VALUES.computeIfAbsent(registry + location, k -> new ResourceKey<>(location));
    }

    public ResourceLocation location() { return location; }
}
