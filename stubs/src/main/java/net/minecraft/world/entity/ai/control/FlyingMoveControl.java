// Stand-in for the game's FlyingMoveControl: turns the mob toward the wanted position and sets its speed, forward and vertical input.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class FlyingMoveControl extends MoveControl {
    private final boolean hoversInPlace;

    /**
     * Ignores maxTurn, which caps the game's pitch turn per tick.
     */
    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.hoversInPlace = hoversInPlace;
    }

    @Override
    public void tick() {
        if (!moving) {
            if (!hoversInPlace) mob.m_20242_(false);
            mob.setYya(0);
            mob.setZza(0);
            return;
        }
        moving = false;
        mob.m_20242_(true);
        double dx = wantedX - mob.m_20185_(), dy = wantedY - mob.m_20186_(), dz = wantedZ - mob.m_20189_();
        if (dx * dx + dy * dy + dz * dz < 2.5E-7) {
            mob.setYya(0);
            mob.setZza(0);
            return;
        }
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float turn = ((yaw - mob.m_146908_()) % 360 + 540) % 360 - 180;
        mob.m_146922_(mob.m_146908_() + Math.max(-90, Math.min(90, turn)));
        // Flying speed even on ground, where the game uses movement speed.
        float speed = (float) (speedModifier * mob.m_21051_(Attributes.f_22280_).getValue());
        mob.setSpeed(speed);
        mob.setYya(dy > 0 ? speed : -speed);
    }
}
