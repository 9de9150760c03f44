// Stand-in for the game's ServerPlayer; client and server run in one process, so it is the local player too.
package net.minecraft.server.level;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    public AbstractContainerMenu containerMenu;
    public Component menuTitle;

    public ServerPlayer(ServerLevel level) { super(level); }

    /**
     * The window id is always 1 here; the game counts up per menu.
     */
    public void m_5893_(SimpleMenuProvider provider) {
        containerMenu = provider.menuConstructor().createMenu(1, m_150109_(), this);
        menuTitle = provider.title();
        if (Minecraft.m_91087_().f_91074_ == this) Minecraft.m_91087_().f_91080_ = containerMenu;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
}
