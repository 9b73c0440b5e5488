// Stand-in for Forge's Capability: one per type name, marked when registered.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
    boolean registered;

    public boolean isRegistered() { return registered; }
}
