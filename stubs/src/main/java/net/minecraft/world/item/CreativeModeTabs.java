// Stand-in for the game's CreativeModeTabs: the tab keys, in the game's order.
package net.minecraft.world.item;

import java.util.List;

public final class CreativeModeTabs {
    public static final String f_256869_ = "tools_and_utilities";
    public static final List<String> ALL = List.of("building_blocks", "colored_blocks", "natural_blocks", "functional_blocks",
            "redstone_blocks", f_256869_, "combat", "food_and_drinks", "ingredients", "spawn_eggs");
}
