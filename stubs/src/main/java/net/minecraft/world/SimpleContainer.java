// Stand-in for the game's SimpleContainer: a fixed number of item slots.
package net.minecraft.world;

import java.util.Arrays;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length; }
    public ItemStack m_8020_(int slot) { return items[slot]; }

    public void m_6836_(int slot, ItemStack stack) {
        if (stack.m_41613_() > m_6893_()) stack.setCount(m_6893_());
        items[slot] = stack.m_41619_() ? ItemStack.f_41583_ : stack;
        m_6596_();
    }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack taken = items[slot].m_41777_();
        taken.setCount(Math.min(count, items[slot].m_41613_()));
        items[slot].m_41774_(taken.m_41613_());
        if (items[slot].m_41619_()) items[slot] = ItemStack.f_41583_;
        if (!taken.m_41619_()) m_6596_();
        return taken;
    }

    public ItemStack m_8016_(int slot) {
        ItemStack stack = items[slot];
        items[slot] = ItemStack.f_41583_;
        return stack;
    }

    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            ItemStack slot = items[i];
            if (slot.m_41619_() || !ItemStack.isSameItemSameTags(slot, rest)) continue;
            int moved = Math.min(rest.m_41613_(), Math.min(m_6893_(), slot.m_41741_()) - slot.m_41613_());
            if (moved > 0) {
                slot.setCount(slot.m_41613_() + moved);
                rest.m_41774_(moved);
            }
        }
        for (int i = 0; i < items.length && !rest.m_41619_(); i++) {
            if (items[i].m_41619_()) {
                items[i] = rest;
                rest = ItemStack.f_41583_;
            }
        }
        if (rest.m_41613_() != stack.m_41613_()) m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    public boolean m_7983_() { return Arrays.stream(items).allMatch(ItemStack::m_41619_); }
    public void m_6211_() { Arrays.fill(items, ItemStack.f_41583_); m_6596_(); }
    /**
     * Does nothing here; the game's container notifies its registered listeners.
     */
    public void m_6596_() { }
    public int m_6893_() { return 64; }
    public boolean m_6542_(Player player) { return true; }
}
