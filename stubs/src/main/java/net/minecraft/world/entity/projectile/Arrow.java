// Stand-in for the game's Arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * Carries no potion effects, unlike the game's arrow.
 */
public class Arrow extends AbstractArrow {
    public Arrow(Level level, LivingEntity shooter) { super(EntityType.ARROW, level, shooter); }
}
