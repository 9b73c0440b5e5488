// Stand-in for Minecraft's Attributes, with a player's base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public class Attributes {
    /**
     * Minecraft's attribute defaults differ (movement speed 0.7, attack damage 2); these are a
     * player's.
     */
    public static final Attribute f_22279_ = new Attribute("movement_speed", 0.1);
    public static final Attribute f_22276_ = new Attribute("max_health", 20);
    public static final Attribute f_22281_ = new Attribute("attack_damage", 1);
    public static final Attribute f_22284_ = new Attribute("armor", 0);
    public static final Attribute f_22283_ = new Attribute("attack_speed", 4);
    public static final Attribute f_22286_ = new Attribute("luck", 0);
    public static final Attribute f_22285_ = new Attribute("armor_toughness", 0);
    public static final List<Attribute> ALL = List.of(f_22279_, f_22276_, f_22281_, f_22284_, f_22283_, f_22286_, f_22285_);
}
