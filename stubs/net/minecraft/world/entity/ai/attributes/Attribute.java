// Stand-in for Minecraft's Attribute: a name and the base value a living entity starts with.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    final String name;
    final double baseValue;

    Attribute(String name, double baseValue) {
        this.name = name;
        this.baseValue = baseValue;
    }
}
