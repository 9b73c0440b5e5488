// Stand-in for Minecraft's Item: its rarity and stack size, set through Properties.
package net.minecraft.world.item;

public class Item {
    private final Properties properties;

    public Item(Properties properties) { this.properties = properties; }
    /**
     * Unlike Minecraft's, this takes no stack, so enchantment never raises the rarity.
     */
    public Rarity getRarity() { return properties.rarity; }
    public int getMaxStackSize() { return properties.maxStackSize; }

    public static class Properties {
        private Rarity rarity = Rarity.COMMON;
        private int maxStackSize = 64;

        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        public Properties m_41487_(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }
    }
}
