// Stand-in for Forge's ForgeEventFactory: the mobGriefing game rule, with no mod changing the answer.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class ForgeEventFactory {
    public static boolean getMobGriefingEvent(Level level, Entity entity) { return level.mobGriefing; }
}
