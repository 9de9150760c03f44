// Stand-in for the game's PathNavigation: holds a goal and steers straight at it (no path search) until the mob is there.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    private Vec3 goal;
    private double speed;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    /**
     * Always true; the game gives false when no path is found.
     */
    public boolean m_26519_(double x, double y, double z, double speed) {
        goal = new Vec3(x, y, z);
        this.speed = speed;
        return true;
    }

    public void m_26573_() { goal = null; }

    public void tick() {
        if (goal == null) return;
        float width = mob.getType().width;
        double reach = width > 0.75F ? width / 2.0 : 0.75 - width / 2.0;
        if (mob.m_20182_().m_82557_(goal) < reach * reach) goal = null;
        else mob.m_21566_().m_6849_(goal.f_82479_, goal.f_82480_, goal.f_82481_, speed);
    }
}
