// Stand-in for the game's Mob: navigation, move control and sensing, ticked as the game's server AI step, and the right click on it.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    protected MoveControl f_21342_;
    protected int f_21364_;
    private final PathNavigation navigation;
    private final Sensing sensing = new Sensing(this);

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        f_21342_ = new MoveControl(this);
        navigation = m_6037_(level);
        if (!level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() { return createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0); }

    protected PathNavigation m_6037_(Level level) { return new PathNavigation(this, level); }
    protected void m_8099_() { }
    public PathNavigation m_21573_() { return navigation; }
    public MoveControl m_21566_() { return f_21342_; }
    public Sensing m_21574_() { return sensing; }

    // No path search here, so the cost of a block type changes nothing.
    public void m_21441_(BlockPathTypes type, float malus) { }

    // Nothing despawns here.
    public void m_21530_() { }
    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public boolean m_6785_(double distanceToClosestPlayer) { return true; }
    /**
     * Always true here; the game refuses to leash hostile mobs or mobs already leashed.
     */
    public boolean m_6573_(Player player) { return true; }

    public void setZza(float value) { zza = value; }
    public void setYya(float value) { yya = value; }

    @Override
    public void setSpeed(float value) {
        super.setSpeed(value);
        zza = value;
    }

    @Override
    protected void serverAiStep() {
        // Only navigation and move control tick here; the game also ticks sensing, goals,
        // targeting, and look and jump control.
        navigation.tick();
        f_21342_.tick();
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) { return m_6071_(player, hand); }
}
