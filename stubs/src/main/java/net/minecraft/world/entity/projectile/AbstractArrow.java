// Stand-in for the game's AbstractArrow: damage, pickup rule and the shot's motion (it does not fly further here).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractArrow extends Entity {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    /**
     * Allowed for any shooter; the game starts disallowed and allows pickup only for a player's
     * shot.
     */
    public Pickup f_36705_ = Pickup.ALLOWED;
    public final LivingEntity owner;
    public double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level, LivingEntity shooter) {
        super(type, level);
        owner = shooter;
        m_6021_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    public void m_36781_(double damage) { baseDamage = damage; }

    public void m_6686_(double dx, double dy, double dz, float velocity, float inaccuracy) {
        Vec3 dir = new Vec3(dx, dy, dz).m_82541_().m_82520_(f_19796_.nextGaussian() * 0.0075 * inaccuracy,
                f_19796_.nextGaussian() * 0.0075 * inaccuracy, f_19796_.nextGaussian() * 0.0075 * inaccuracy);
        m_20256_(dir.m_82490_(velocity));
    }
}
