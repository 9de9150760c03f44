// Stand-in for the game's ItemStack: an item, a count and a tag (the custom name is kept under display.Name).
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) { this(item, 1); }

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }

    /**
     * Gives the stored item, or null for f_41583_, even when the count is zero; the game gives air
     * for any empty stack.
     */
    public Item getItem() { return item; }
    public boolean m_150930_(Item other) { return !m_41619_() && item == other; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public int m_41741_() { return item == null ? 64 : item.maxStackSize; }
    public void m_41774_(int amount) { count -= amount; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.copy();
        return copy;
    }

    /**
     * Unlike the game, an empty tag still counts as a tag here.
     */
    public boolean m_41782_() { return !m_41619_() && tag != null; }
    public CompoundTag m_41783_() { return tag; }
    public CompoundTag m_41784_() { return tag == null ? tag = new CompoundTag() : tag; }

    public boolean m_41788_() { return tag != null && tag.getCompound("display").m_128441_("Name"); }

    public Component m_41786_() {
        return m_41788_() ? Component.m_237113_(tag.getCompound("display").m_128461_("Name")) : item.getName();
    }

    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().getCompound("display");
        // Stores plain text; the game stores the name as JSON text.
        display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) { return a.item == b.item && Objects.equals(a.tag, b.tag); }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.key(ForgeRegistries.ITEMS, item)));
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.copy());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.get(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.getCompound("tag").copy();
        return stack;
    }

    @Override public String toString() { return m_41613_() + " " + (item == null ? "air" : ForgeRegistries.key(ForgeRegistries.ITEMS, item)); }
}
