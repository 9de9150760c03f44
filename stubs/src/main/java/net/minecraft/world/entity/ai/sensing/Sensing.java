// Stand-in for the game's Sensing: line of sight between eyes, blocked by solid blocks.
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Sensing {
    private final Entity mob;

    public Sensing(Entity mob) { this.mob = mob; }

    public boolean m_148306_(Entity other) {
        Vec3 from = new Vec3(mob.m_20185_(), mob.m_20188_(), mob.m_20189_());
        return mob.m_9236_().isClear(from, new Vec3(other.m_20185_(), other.m_20188_(), other.m_20189_()));
    }
}
