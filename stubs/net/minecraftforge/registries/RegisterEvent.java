// Stand-in for Forge's RegisterEvent: fired once per registry; what is registered is kept by its key.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    public static final Map<ResourceKey<?>, Object> ENTRIES = new LinkedHashMap<>();
    private final ResourceKey<?> registryKey;

    public RegisterEvent(ResourceKey<?> registryKey) { this.registryKey = registryKey; }
    public ResourceKey<?> getRegistryKey() { return registryKey; }
    public void register(ResourceKey<?> key, Supplier<?> value) { ENTRIES.put(key, value.get()); }
}
