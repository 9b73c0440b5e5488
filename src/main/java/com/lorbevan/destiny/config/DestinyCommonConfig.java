/*
 * Builds a Forge config spec with two effect durations and one toggle, all under the
 * constellation_abilities section. The static block defines each value on the shared builder, pops
 * the section, and only then builds SPEC, so SPEC covers every value defined above it.
 */
package com.lorbevan.destiny.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class DestinyCommonConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.IntValue POISON_DURATION;
    public static final ForgeConfigSpec.IntValue WITHER_DURATION;
    public static final ForgeConfigSpec.BooleanValue ENABLE_POISON_HEAL;

    static {
        BUILDER.comment("Constellation Gameplay Common Settings");
        BUILDER.push("constellation_abilities");

        // The default of 200 ticks is 10 seconds; the allowed range of 20 to 12000 runs from 1
        // second to 10 minutes.
        POISON_DURATION = BUILDER
                .comment("Duration of Poison effect applied on attack (in ticks, 20 ticks = 1 second)")
                .defineInRange("poison_duration", 200, 20, 12000);

        WITHER_DURATION = BUILDER
                .comment("Duration of Wither effect applied on attack (in ticks, 20 ticks = 1 second)")
                .defineInRange("wither_duration", 200, 20, 12000);

        ENABLE_POISON_HEAL = BUILDER
                .comment("Whether poison damage should heal the player if level >= 2")
                .define("enable_poison_heal", true);

        BUILDER.pop();
        SPEC = BUILDER.build();
    }
}
