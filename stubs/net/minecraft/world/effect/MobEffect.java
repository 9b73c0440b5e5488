// Stand-in for Minecraft's MobEffect: a named effect.
package net.minecraft.world.effect;

public class MobEffect {
    final String name;

    MobEffect(String name) { this.name = name; }
}
