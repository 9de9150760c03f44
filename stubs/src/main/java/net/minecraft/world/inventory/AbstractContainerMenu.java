// Stand-in for the game's AbstractContainerMenu: an open menu (one process, so there are no changes to send).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public class AbstractContainerMenu {
    public void m_38946_() { }

    public boolean stillValid(Player player) { return true; }
}
