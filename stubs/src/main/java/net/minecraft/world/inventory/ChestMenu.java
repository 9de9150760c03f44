// Stand-in for the game's ChestMenu: rows of nine slots of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ChestMenu extends AbstractContainerMenu {
    public final SimpleContainer container;
    public final int rows;

    private ChestMenu(SimpleContainer container, int rows) {
        if (container.m_6643_() < rows * 9) throw new IllegalArgumentException("Container size is less than " + rows * 9);
        this.container = container;
        this.rows = rows;
    }

    /**
     * Ignores id and inventory; the game keeps the id and adds the player's slots.
     */
    public static ChestMenu m_39237_(int id, Inventory inventory, SimpleContainer container) { return new ChestMenu(container, 3); }

    @Override public boolean stillValid(Player player) { return container.m_6542_(player); }
}
