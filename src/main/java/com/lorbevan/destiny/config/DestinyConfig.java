/*
 * Defines settings for the constellation view: six star positions, seven per-level background
 * textures and a line toggle. The static block writes them into one builder, pushing and popping a
 * section around each group, and builds SPEC last. STAR_X[i] and STAR_Y[i] are filled at the same
 * index, so together they describe one star.
 */
package com.lorbevan.destiny.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class DestinyConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.DoubleValue[] STAR_X = new ForgeConfigSpec.DoubleValue[6];
    public static final ForgeConfigSpec.DoubleValue[] STAR_Y = new ForgeConfigSpec.DoubleValue[6];
    public static final ForgeConfigSpec.ConfigValue<String>[] BACKGROUNDS = new ForgeConfigSpec.ConfigValue[7];

    public static final ForgeConfigSpec.BooleanValue SHOW_LINES;

    static {
        BUILDER.comment("Constellation Star Positions (Normalized coordinates: 0.0 to 1.0 relative to the constellation background view)");
        BUILDER.push("star_positions");

        final double[] defaultX = {0.25, 0.40, 0.35, 0.60, 0.70, 0.55};
        final double[] defaultY = {0.80, 0.65, 0.45, 0.35, 0.55, 0.75};

        // Index i maps to a one-based key, so i = 2 yields star_3_x with default 0.35 and star_3_y
        // with default 0.45, both limited to 0.0 through 1.0.
        for (int i = 0; i < 6; i++) {
            STAR_X[i] = BUILDER.comment("Star " + (i + 1) + " X position (0.0 to 1.0)")
                    .defineInRange("star_" + (i + 1) + "_x", defaultX[i], 0.0, 1.0);
            STAR_Y[i] = BUILDER.comment("Star " + (i + 1) + " Y position (0.0 to 1.0)")
                    .defineInRange("star_" + (i + 1) + "_y", defaultY[i], 0.0, 1.0);
        }
        BUILDER.pop();

        BUILDER.comment("Constellation Background Textures (Format: namespace:path/to/texture.png)");
        BUILDER.push("background_textures");

        // The inclusive bound fills all seven slots, background_0 through background_6, and each
        // gets the same default texture.
        for (int i = 0; i <= 6; i++) {
            BACKGROUNDS[i] = BUILDER.comment("Background texture for level " + i + " (0 to 6)")
                    .define("background_" + i, "touhou_destiny:textures/gui/background_0.png");
        }
        BUILDER.pop();

        // This comment attaches to the next define, and show_lines sits at the top level because
        // the section above was already popped.
        BUILDER.comment("Whether to display lines connecting the constellation stars (default: false)");
        SHOW_LINES = BUILDER
                .define("show_lines", false);

        SPEC = BUILDER.build();
    }
}
