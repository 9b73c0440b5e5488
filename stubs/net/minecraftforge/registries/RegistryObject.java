// Stand-in for Forge's RegistryObject: the registered entry of a key, present only after registration.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceKey<?> key;

    RegistryObject(ResourceKey<?> key) { this.key = key; }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) Objects.requireNonNull(RegisterEvent.ENTRIES.get(key), () -> "Registry Object not present: " + key.location());
    }
}
