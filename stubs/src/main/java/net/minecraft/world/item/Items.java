// Stand-in for the game's Items: the vanilla items the mod and the crops use, registered under their names.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class Items {
    public static final Item f_42413_ = item("coal");
    public static final Item f_42414_ = item("charcoal");
    public static final Item f_42200_ = item("coal_block");
    public static final Item f_42404_ = item("wheat_seeds");
    public static final Item f_42619_ = item("carrot");
    public static final Item f_42620_ = item("potato");
    public static final Item f_42733_ = item("beetroot_seeds");
    public static final Item WHEAT = item("wheat");
    public static final Item BEETROOT = item("beetroot");

    private static Item item(String name) {
        Item item = new Item(new Item.Properties());
        ForgeRegistries.ITEMS.put(new ResourceLocation(name), item);
        return item;
    }
}
