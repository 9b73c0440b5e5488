// Stand-in for Minecraft's Inventory: 36 slots; added items fill matching stacks, then empty slots.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> f_35974_ = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));

    public void add(ItemStack added) {
        // Returns nothing and leaves the given stack whole, unlike Minecraft's add; items that do
        // not fit are lost.
        int left = added.m_41613_();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < f_35974_.size() && left > 0; i++) {
                ItemStack slot = f_35974_.get(i);
                if (pass == 0 ? !slot.m_41619_() && slot.m_41720_() == added.m_41720_() : slot.m_41619_()) {
                    int have = slot.m_41619_() ? 0 : slot.m_41613_();
                    int put = Math.min(left, added.m_41720_().getMaxStackSize() - have);
                    f_35974_.set(i, new ItemStack(added.m_41720_(), have + put));
                    left -= put;
                }
            }
        }
    }

    public int count(Object item) {
        return f_35974_.stream().filter(s -> !s.m_41619_() && s.m_41720_() == item).mapToInt(ItemStack::m_41613_).sum();
    }
}
