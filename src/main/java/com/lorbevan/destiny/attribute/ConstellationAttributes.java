/*
 * Turns a constellation level into a cumulative set of attribute modifiers on a player. Each bonus
 * is keyed by a fixed UUID, and every call removes all of them by that id before adding back the
 * ones the level earns, so calling it again with the same level leaves the player unchanged. One
 * overload reads the level from the player's capability; the other takes it directly, as the
 * TouhouDestiny event handlers do.
 */
package com.lorbevan.destiny.attribute;

import com.lorbevan.destiny.capability.ConstellationProvider;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

public class ConstellationAttributes {
    /**
     * Removal works by UUID alone, so each id must stay constant and different from the others, or
     * a modifier added earlier would never be found and removed.
     */
    public static final UUID SPEED_MODIFIER_UUID = UUID.fromString("6d7b4db1-d419-450f-bb7c-2b22606ad48a");
    public static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("5c7b4db2-d419-450f-bb7c-2b22606ad48b");
    public static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("4c7b4db3-d419-450f-bb7c-2b22606ad48c");
    public static final UUID ARMOR_MODIFIER_UUID = UUID.fromString("3c7b4db4-d419-450f-bb7c-2b22606ad48d");
    public static final UUID ATTACK_SPEED_UUID = UUID.fromString("2c7b4db5-d419-450f-bb7c-2b22606ad48e");
    public static final UUID LUCK_UUID = UUID.fromString("1c7b4db6-d419-450f-bb7c-2b22606ad48f");
    public static final UUID TOUGHNESS_UUID = UUID.fromString("0c7b4db7-d419-450f-bb7c-2b22606ad48f");

    /**
     * Nothing changes if the player has no constellation capability.
     */
    public static void updatePlayerAttributes(Player player) {
        player.getCapability(ConstellationProvider.CAPABILITY).ifPresent(cap -> updatePlayerAttributes(player, cap.getLevel()));
    }

    /**
     * Thresholds are cumulative: level 3 gives the speed, health and damage modifiers, any level
     * of 6 or more gives all six, and a level of 0 or below only strips them. Any attribute the
     * player lacks (null instance) is skipped.
     */
    public static void updatePlayerAttributes(Player player, int level) {
        AttributeInstance speedAttr = player.m_21051_(Attributes.f_22279_);
        AttributeInstance healthAttr = player.m_21051_(Attributes.f_22276_);
        AttributeInstance damageAttr = player.m_21051_(Attributes.f_22281_);
        AttributeInstance armorAttr = player.m_21051_(Attributes.f_22284_);
        AttributeInstance attackSpeedAttr = player.m_21051_(Attributes.f_22283_);
        AttributeInstance luckAttr = player.m_21051_(Attributes.f_22286_);
        AttributeInstance toughnessAttr = player.m_21051_(Attributes.f_22285_);

        // Removing before adding stops modifiers from stacking on repeated calls, and means a
        // lower level drops the bonuses it no longer earns.
        if (speedAttr != null) speedAttr.m_22120_(SPEED_MODIFIER_UUID);
        if (healthAttr != null) healthAttr.m_22120_(HEALTH_MODIFIER_UUID);
        if (damageAttr != null) damageAttr.m_22120_(DAMAGE_MODIFIER_UUID);
        if (armorAttr != null) armorAttr.m_22120_(ARMOR_MODIFIER_UUID);
        if (attackSpeedAttr != null) attackSpeedAttr.m_22120_(ATTACK_SPEED_UUID);
        if (luckAttr != null) luckAttr.m_22120_(LUCK_UUID);
        if (toughnessAttr != null) toughnessAttr.m_22120_(TOUGHNESS_UUID);

        if (level >= 1 && speedAttr != null) {
            // MULTIPLY_TOTAL with 0.1 scales the final value by 1.1, e.g. a total of 0.1 becomes
            // 0.11.
            speedAttr.m_22125_(new AttributeModifier(SPEED_MODIFIER_UUID, "Constellation Speed", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (level >= 2 && healthAttr != null) {
            // ADDITION adds the flat 4.0 to the base before any multiplying modifiers are applied.
            healthAttr.m_22125_(new AttributeModifier(HEALTH_MODIFIER_UUID, "Constellation Health", 4.0, AttributeModifier.Operation.ADDITION));
        }
        if (level >= 3 && damageAttr != null) {
            damageAttr.m_22125_(new AttributeModifier(DAMAGE_MODIFIER_UUID, "Constellation Damage", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (level >= 4 && armorAttr != null) {
            armorAttr.m_22125_(new AttributeModifier(ARMOR_MODIFIER_UUID, "Constellation Armor", 4.0, AttributeModifier.Operation.ADDITION));
        }
        if (level >= 5 && attackSpeedAttr != null) {
            attackSpeedAttr.m_22125_(new AttributeModifier(ATTACK_SPEED_UUID, "Constellation Attack Speed", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
        if (level >= 6 && toughnessAttr != null) {
            toughnessAttr.m_22125_(new AttributeModifier(TOUGHNESS_UUID, "Constellation Toughness", 4.0, AttributeModifier.Operation.ADDITION));
        }

        // Clamp current health to the (possibly lowered) maximum
        if (player.m_21223_() > player.m_21233_()) {
            // Runs last, so the comparison sees the values as they stand after every modifier
            // above was removed and re-added.
            player.m_21153_(player.m_21233_());
        }
    }
}
