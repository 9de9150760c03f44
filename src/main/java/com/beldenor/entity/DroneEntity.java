/*
 * A fueled flying mob belonging to one player. Its type, mode, fuel, flashlight and owner are kept
 * in synced entity data. On the server, each tick counts down the weapon cooldowns, refuels from
 * the 27-slot storage and burns fuel. If fuel remains and no escape climb is running, it runs the
 * current mode's handler every 5 ticks and a stuck check every 10 ticks. The mode handlers pick a
 * point and call requestFlight, whose recorded destination lets recoverIfStuck measure progress.
 * Farming and combat spend fuel and take seeds, ammo and charges from storage. Owner clicks
 * refuel, repair, pack up or open storage, and saving and loading round-trip all of this state.
 */
package com.beldenor.entity;

import com.beldenor.registry.ModItems;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

import org.jetbrains.annotations.Nullable;

/**
 * Synced values live in entity data so clients can read them. The plain fields are server-side
 * working state, and setMode resets most of it.
 */
public final class DroneEntity extends PathfinderMob {
    /**
     * Holds a DroneType ordinal, decoded with DroneType.byId. Saves also store the ordinal, so
     * reordering the enum constants changes what stored numbers mean.
     */
    private static final EntityDataAccessor<Integer> DATA_TYPE =
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds a DroneMode ordinal under the same ordering rule as the type.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE =
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Remaining fuel in ticks, always clamped by setFuelTicks to between 0 and the current type's
     * maximum.
     */
    private static final EntityDataAccessor<Integer> DATA_FUEL =
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_);
    /**
     * setFlashlight forces this to false whenever fuel is zero.
     */
    private static final EntityDataAccessor<Boolean> DATA_FLASHLIGHT =
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Stays empty until setOwnerUUID. With no owner, isOwnedBy is false for every player, so every
     * interaction passes.
     */
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135041_);

    /**
     * The scan box spans 21 by 9 by 21 positions, which is 3,969 blocks per scan method.
     */
    private static final int FARM_RADIUS = 10;
    private static final int FARM_VERTICAL_RADIUS = 4;
    private static final int PATROL_RADIUS = 8;
    /**
     * Integer percentages of the type's maximum fuel. For example, a maximum of 20,000 ticks gives
     * a low-fuel threshold of 2,400 and an auto-refuel threshold of 3,600.
     */
    private static final int LOW_FUEL_PERCENT = 12;
    private static final int AUTO_REFUEL_PERCENT = 18;

    /**
     * Shared by farm output, seeds, bolt ammo, dynamite charges and fuel items. The sneak pickup
     * path refuses to run while any slot is occupied.
     */
    private final SimpleContainer storage = new SimpleContainer(27) {
        @Override
        public boolean m_6542_(Player player) {
            // Access needs both entity checks on the drone and ownership. The distance is squared,
            // so 64 means 8 blocks.
            return DroneEntity.this.m_6084_() && !DroneEntity.this.m_213877_()
                    && DroneEntity.this.isOwnedBy(player) && player.m_20280_(DroneEntity.this) <= 64.0D;
        }
    };

    /**
     * The crop block being flown to. It is cleared after every harvest or plant attempt and on
     * every mode change, so each action starts from a fresh validation or scan.
     */
    @Nullable
    private BlockPos farmTarget;
    /**
     * Decides whether arriving at farmTarget plants a seed or harvests.
     */
    private boolean farmTargetIsPlanting;
    /**
     * Set by setWorkCenter, or lazily to the drone's own block by patrolTick. It is the origin for
     * farm scans and the centre of the patrol circle, and it is saved.
     */
    @Nullable
    private BlockPos workCenter;
    /**
     * Only acted on while it resolves to a live Monster within 32 blocks. Otherwise
     * getMarkedTarget clears it.
     */
    @Nullable
    private UUID markedTarget;
    /**
     * Position sampled by recoverIfStuck every 10 ticks to measure movement.
     */
    @Nullable
    private Vec3 lastProgressPosition;
    /**
     * Non-null while travelling. Set by requestFlight and cleared by hoverInPlace; while it is
     * set, the tick skips its own hover damping.
     */
    @Nullable private Vec3 requestedDestination;
    /**
     * A climb point steered toward directly with the move control, bypassing path navigation,
     * until escapeUntilTick.
     */
    @Nullable private Vec3 escapeTarget;
    /**
     * Last sampled owner position and the entity tick it was taken, used to estimate owner
     * velocity.
     */
    @Nullable private Vec3 lastOwnerPosition;
    private int lastOwnerSampleTick;
    private int escapeUntilTick;
    /**
     * Cooldown shared by teleport recovery (80 ticks) and escape climbs (40 ticks), compared
     * against the entity tick counter.
     */
    private int nextRecoveryTick;
    /**
     * Measured in level game time, not the entity tick counter. Setting it to 0 forces a scan on
     * the next farm tick.
     */
    private long nextFarmScanGameTime;
    /**
     * Counted in ticks and decremented once per server tick.
     */
    private int attackCooldown;
    private int dynamiteCooldown;
    /**
     * Grows by 10 for each 10-tick sample that shows no movement.
     */
    private int stuckTicks;
    /**
     * Stops the low-fuel message from repeating until fuel climbs back above twice the threshold.
     */
    private boolean lowFuelWarningSent;

    /**
     * Installs FlyingMoveControl with a max turn of 30, and gives water and lava path types a
     * malus of -1, which path finding treats as blocked.
     */
    public DroneEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 30, true);
        this.m_21441_(BlockPathTypes.WATER, -1.0F);
        this.m_21441_(BlockPathTypes.LAVA, -1.0F);
        this.m_20242_(true);
        this.m_21530_();
        this.f_21364_ = 0;
    }

    /**
     * The health (40), movement (0.4), flying (0.8) and armor (8) defaults are overwritten per
     * type by applyTypeStats. The 36.0 value is never touched there.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22279_, 0.4D)
                .m_22268_(Attributes.f_22280_, 0.8D)
                .m_22268_(Attributes.f_22277_, 36.0D)
                .m_22268_(Attributes.f_22284_, 8.0D);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation navigation = new FlyingPathNavigation(this, level);
        navigation.m_26440_(false);
        navigation.m_7008_(true);
        navigation.m_26443_(true);
        return navigation;
    }

    /**
     * The custom flight step runs only while fuel remains and neither fluid check is true.
     * Acceleration is the speed value times 0.08, clamped to 0.18, so a speed of 1.5 gives 0.12.
     */
    @Override
    public void m_7023_(Vec3 input) {
        // With no fuel, or in a fluid, vanilla movement takes over. Combined with gravity being
        // re-enabled in the tick, an empty drone falls like an ordinary mob.
        if (getFuelTicks() <= 0 || m_20069_() || m_20077_()) {
            super.m_7023_(input);
            return;
        }

        if (m_21515_()) {
            m_19920_(Mth.m_14036_(m_6113_() * 0.08F, 0.0F, 0.18F), input);
            m_6478_(MoverType.SELF, m_20184_());
            // A damping of 0.86 per tick leaves about 22 percent of the speed after 10 ticks
            // without input (0.86^10 ≈ 0.221).
            m_20256_(m_20184_().m_82490_(0.86D));
        }
        m_267651_(false);
    }

    @Override protected void m_8099_() { }

    /**
     * The super call must come first. A fresh drone is a SCOUT in HOLD mode with 0 fuel, the
     * flashlight off and no owner.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TYPE, DroneType.SCOUT.ordinal());
        this.f_19804_.m_135372_(DATA_MODE, DroneMode.HOLD.ordinal());
        this.f_19804_.m_135372_(DATA_FUEL, 0);
        this.f_19804_.m_135372_(DATA_FLASHLIGHT, false);
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Clients only draw exhaust. Every rule below runs on the server alone.
        if (m_9236_().f_46443_) {
            clientVisualTick();
            return;
        }

        if (attackCooldown > 0) attackCooldown--;
        if (dynamiteCooldown > 0) dynamiteCooldown--;

        // Refuelling runs before draining, so a drone at the refuel threshold can top up in the
        // same tick.
        tryAutoRefuelFromStorage();
        drainFuel();
        // When empty, gravity is restored, the mode drops to HOLD, the light goes off and
        // navigation stops. Horizontal motion shrinks by 0.72 each tick, and the method returns
        // before any mode logic.
        if (getFuelTicks() <= 0) {
            m_20242_(false);
            setMode(DroneMode.HOLD);
            setFlashlight(false);
            m_21573_().m_26573_();
            Vec3 motion = m_20184_();
            m_20334_(motion.f_82479_ * 0.72D, motion.f_82480_, motion.f_82481_ * 0.72D);
            return;
        }

        // Gravity is switched off again on every fueled tick, so a refuelled drone lifts off
        // without extra calls.
        m_20242_(true);
        handleLowFuelReturn();

        // The effect lasts 240 ticks but is reapplied every 100 ticks. An owner within 28 blocks
        // therefore keeps a 140-tick overlap and the effect never lapses.
        if (isFlashlightOn() && f_19797_ % 100 == 0) {
            Player owner = getOwnerPlayer();
            if (owner != null && owner.m_20280_(this) < 28.0D * 28.0D) {
                owner.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 240, 0, true, false, true));
            }
        }

        // While an escape climb is active, both the mode handler and the stuck check are skipped.
        if (!continueEscape()) {
            if (f_19797_ % 5 == 0) serverModeTick();
            if (f_19797_ % 10 == 0) recoverIfStuck();
        }
        // Without a destination or escape point the drone keeps damping its motion, so it settles
        // instead of drifting.
        if (requestedDestination == null && escapeTarget == null) hoverInPlace();
        faceMotion();
    }

    /**
     * Moving, or being in any mode other than HOLD, costs 1 fuel per tick; sitting still in HOLD
     * costs 1 per 4 ticks. The flashlight adds 1 per 20 ticks, so 100 idle ticks with the light on
     * cost 25 + 5 = 30.
     */
    private void drainFuel() {
        if (getFuelTicks() <= 0) return;
        boolean active = getMode() != DroneMode.HOLD || m_20184_().m_82556_() > 0.01D;
        if (active) setFuelTicks(getFuelTicks() - 1);
        else if (f_19797_ % 4 == 0) setFuelTicks(getFuelTicks() - 1);
        if (isFlashlightOn() && f_19797_ % 20 == 0) setFuelTicks(getFuelTicks() - 1);
    }

    /**
     * Runs once every 20 ticks, and only at or below the auto-refuel threshold. It burns one item
     * from the first slot whose burn time fits the free space, so an item bigger than the gap is
     * skipped rather than wasted.
     */
    private void tryAutoRefuelFromStorage() {
        if (f_19797_ % 20 != 0) return;
        if (getFuelTicks() > getMaxFuelTicks() * AUTO_REFUEL_PERCENT / 100) return;

        for (int slot = 0; slot < storage.m_6643_(); slot++) {
            ItemStack stack = storage.m_8020_(slot);
            int burnTime = DroneFuel.burnTime(stack);
            if (burnTime <= 0 || burnTime > getMaxFuelTicks() - getFuelTicks()) continue;

            storage.m_7407_(slot, 1);
            storage.m_6596_();
            addFuelTicks(burnTime);
            m_5496_(SoundEvents.f_11942_, 0.28F, 0.78F + f_19796_.m_188501_() * 0.12F);
            return;
        }
    }

    private void handleLowFuelReturn() {
        // The threshold is at least 1, so a tiny maximum still triggers a return.
        int lowThreshold = Math.max(1, getMaxFuelTicks() * LOW_FUEL_PERCENT / 100);
        // Only active modes switch to RETURN. HOLD is left alone, and RETURN is not re-entered,
        // which would otherwise reset navigation each tick.
        if (getFuelTicks() <= lowThreshold && getMode() != DroneMode.HOLD
                && getMode() != DroneMode.RETURN) {
            setMode(DroneMode.RETURN);
            if (!lowFuelWarningSent) {
                Player owner = getOwnerPlayer();
                if (owner != null) owner.m_5661_(Component.m_237115_("message.beldenor.low_fuel"), true);
                lowFuelWarningSent = true;
            }
        } else if (getFuelTicks() > lowThreshold * 2) {
            lowFuelWarningSent = false;
        }
    }

    /**
     * Every 5 ticks, puts one particle 0.45 blocks behind the look direction and 0.45 up. The
     * particle type switches once the fuel percent is at most 12.
     */
    private void clientVisualTick() {
        if (getFuelTicks() > 0 && f_19797_ % 5 == 0) {
            Vec3 exhaust = m_20154_().m_82541_().m_82490_(-0.45D);
            Vec3 position = m_20182_().m_82549_(exhaust).m_82520_(0.0D, 0.45D, 0.0D);
            boolean lowFuel = getFuelPercent() <= LOW_FUEL_PERCENT;
            m_9236_().m_7106_(lowFuel ? ParticleTypes.f_123755_ : ParticleTypes.f_123762_,
                    position.f_82479_, position.f_82480_, position.f_82481_,
                    (f_19796_.m_188500_() - 0.5D) * 0.012D, 0.025D, (f_19796_.m_188500_() - 0.5D) * 0.012D);
        }
    }

    /**
     * Any mode the current type cannot perform drops to HOLD, which also clears that mode's work
     * state through setMode.
     */
    private void serverModeTick() {
        switch (getMode()) {
            case HOLD -> hoverInPlace();
            case FOLLOW -> followOwner(false);
            case PATROL -> {
                if (getDroneType().canPatrol()) patrolTick();
                else setMode(DroneMode.HOLD);
            }
            case FARM -> {
                if (getDroneType().canFarm()) farmTick();
                else setMode(DroneMode.HOLD);
            }
            case COMBAT -> {
                if (getDroneType().canFight()) combatTick();
                else setMode(DroneMode.HOLD);
            }
            case RETURN -> followOwner(true);
        }
    }

    /**
     * Clears the destination and parks the move target on the current position at speed 0. It can
     * run twice in one tick, from HOLD and from the tick method, which compounds the damping.
     */
    private void hoverInPlace() {
        requestedDestination = null;
        m_21573_().m_26573_();
        m_21566_().m_6849_(m_20185_(), m_20186_(), m_20189_(), 0.0D);
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ * 0.62D, motion.f_82480_ * 0.42D, motion.f_82481_ * 0.62D);
    }

    private void followOwner(boolean returning) {
        Player owner = getOwnerPlayer();
        // A missing owner, or one that fails either check, ends following by switching to HOLD.
        if (owner == null || !owner.m_6084_() || owner.m_5833_()) {
            setMode(DroneMode.HOLD);
            return;
        }

        // Estimated horizontal owner velocity per tick, used to lead the follow point.
        Vec3 ownerMotion = Vec3.f_82478_;
        int elapsed = f_19797_ - lastOwnerSampleTick;
        // A velocity estimate counts only if the previous sample is 1 to 20 ticks old. For
        // example, 3 blocks in 5 ticks gives 0.6 per tick; otherwise the estimate stays zero.
        if (lastOwnerPosition != null && elapsed > 0 && elapsed <= 20) {
            ownerMotion = owner.m_20182_().m_82546_(lastOwnerPosition)
                    .m_82542_(1.0D, 0.0D, 1.0D)
                    .m_82490_(1.0D / elapsed);
            // A squared length above 1.44 means faster than 1.2 blocks per tick, so the direction
            // is kept and the length is capped at 1.2.
            if (ownerMotion.m_82556_() > 1.44D) {
                ownerMotion = ownerMotion.m_82541_().m_82490_(1.2D);
            }
        }
        lastOwnerPosition = owner.m_20182_();
        lastOwnerSampleTick = f_19797_;

        double ownerDistance = m_20270_(owner);
        // RETURN ends by entering HOLD once within 2.4 blocks of the owner.
        if (returning && ownerDistance < 2.4D) {
            setMode(DroneMode.HOLD);
            return;
        }
        // Beyond 36 blocks, once the recovery cooldown has passed, it tries a teleport. If no spot
        // is free, it falls through to normal flight.
        if (ownerDistance > 36.0D && f_19797_ >= nextRecoveryTick && recoverNearOwner(owner)) {
            return;
        }

        // Following aims 2.6 blocks behind the owner's facing; returning aims at the owner's own
        // position. The lead is the velocity times 5 or 2, so an owner moving 0.3 per tick shifts
        // the follow point 1.5 blocks ahead.
        Vec3 behind = Vec3.m_82498_(0.0F, owner.m_146908_())
                .m_82490_(returning ? 0.0D : -2.6D);
        Vec3 target = owner.m_20182_()
                .m_82549_(behind)
                .m_82549_(ownerMotion.m_82490_(returning ? 2.0D : 5.0D))
                .m_82520_(0.0D, returning ? 1.9D : 2.1D, 0.0D);
        // An unsafe point is lowered by 0.6, 1.2, then 1.6 blocks. If none is safe, the original
        // point is still used.
        if (!isSafeDestination(target)) {
            for (double lower : new double[]{0.6D, 1.2D, 1.6D}) {
                Vec3 candidate = target.m_82520_(0.0D, -lower, 0.0D);
                if (isSafeDestination(candidate)) {
                    target = candidate;
                    break;
                }
            }
        }
        double distance = m_20182_().m_82554_(target);
        if (distance > 1.6D) {
            // For example, an owner speed of 0.3 and a distance of 15 give 1 + 1.05 + 0.8 = 2.85
            // times the speed. The result is clamped to 1 to 3.5, and returning uses at least
            // 1.25.
            double boost = Mth.m_14008_(1.0D + ownerMotion.m_165924_() * 3.5D + Math.max(0.0D, distance - 5.0D) * 0.08D,
                    1.0D, 3.5D);
            requestFlight(target.f_82479_, target.f_82480_, target.f_82481_,
                    getDroneType().navigationSpeed() * Math.max(returning ? 1.25D : 1.0D, boost));
        } else {
            hoverInPlace();
        }
    }

    /**
     * The destination is recorded even when its block is not loaded. Navigation stops in that
     * case, but recoverIfStuck still measures progress toward it.
     */
    private void requestFlight(double x, double y, double z, double speed) {
        requestedDestination = new Vec3(x, y, z);
        if (!m_9236_().m_46805_(BlockPos.m_274561_(x, y, z))) {
            m_21573_().m_26573_();
            return;
        }
        m_21573_().m_26519_(x, y, z, speed);
    }

    private void patrolTick() {
        if (workCenter == null) workCenter = m_20183_().m_7949_();
        if (getDroneType().canFight()) {
            // A type that can fight checks for monsters within 11 blocks (8 + 3) before
            // patrolling.
            LivingEntity hostile = findNearestHostile(PATROL_RADIUS + 3.0D);
            if (hostile != null) {
                engageTarget(hostile, false);
                return;
            }
        }

        // Step through eight points on a circle around the work center.
        double angle = ((f_19797_ / 35) % 8) * (Math.PI / 4.0D);
        double x = workCenter.m_123341_() + 0.5D + Math.cos(angle) * PATROL_RADIUS;
        double z = workCenter.m_123343_() + 0.5D + Math.sin(angle) * PATROL_RADIUS;
        double y = workCenter.m_123342_() + 3.0D;
        // The patrol point is 3 blocks above the centre, and the drone hovers once within 2 blocks
        // (squared 4).
        if (m_20275_(x, y, z) > 4.0D) {
            requestFlight(x, y, z, getDroneType().navigationSpeed());
        } else {
            hoverInPlace();
        }
    }

    private void farmTick() {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        // The level's mob-griefing event decides whether the drone may change blocks; if refused,
        // it only hovers.
        if (!ForgeEventFactory.getMobGriefingEvent(serverLevel, this)) {
            hoverInPlace();
            return;
        }
        // Storage is full only when no slot can take any more. The owner is told, and the drone
        // heads back.
        if (isStorageCompletelyFull()) {
            Player owner = getOwnerPlayer();
            if (owner != null) owner.m_5661_(Component.m_237115_("message.beldenor.storage_full"), true);
            setMode(DroneMode.RETURN);
            return;
        }

        // A stored target is revalidated each call because crops can grow, be broken or be planted
        // by others between ticks.
        if (farmTarget != null && !serverLevel.m_46805_(farmTarget)) farmTarget = null;
        if (farmTarget != null) {
            if (farmTargetIsPlanting) {
                if (!isPlantableCropPosition(serverLevel, farmTarget)) farmTarget = null;
            } else if (!isMatureCrop(serverLevel.m_8055_(farmTarget))) {
                farmTarget = null;
            }
        }

        // Scans are rate-limited in game time: 15 ticks after a find, 40 after a miss. Harvesting
        // is preferred, and planting spots are searched only if storage holds a plantable seed.
        if (farmTarget == null && serverLevel.m_46467_() >= nextFarmScanGameTime) {
            BlockPos origin = workCenter != null ? workCenter : m_20183_();
            farmTarget = findNearestMatureCrop(serverLevel, origin, FARM_RADIUS, FARM_VERTICAL_RADIUS);
            farmTargetIsPlanting = false;
            if (farmTarget == null && findPlantingChoice() != null) {
                farmTarget = findNearestPlantableCropPosition(serverLevel, origin, FARM_RADIUS, FARM_VERTICAL_RADIUS);
                farmTargetIsPlanting = farmTarget != null;
            }
            nextFarmScanGameTime = serverLevel.m_46467_() + (farmTarget == null ? 40L : 15L);
        }
        if (farmTarget == null) {
            hoverNearWorkCenter();
            return;
        }

        double targetX = farmTarget.m_123341_() + 0.5D;
        double targetY = farmTarget.m_123342_() + 1.1D;
        double targetZ = farmTarget.m_123343_() + 0.5D;
        // The drone acts once within 2 blocks of the point 1.1 above the crop; until then it only
        // flies.
        if (m_20275_(targetX, targetY, targetZ) > 4.0D) {
            requestFlight(targetX, targetY, targetZ, getDroneType().navigationSpeed());
            return;
        }

        if (farmTargetIsPlanting) plantCrop(serverLevel, farmTarget);
        else harvestCrop(serverLevel, farmTarget);
        // Cleared after every attempt, successful or not, so the next call revalidates or rescans.
        farmTarget = null;
    }

    private void hoverNearWorkCenter() {
        // With no work centre set, farming falls back to following the owner.
        if (workCenter == null) {
            followOwner(false);
            return;
        }
        double x = workCenter.m_123341_() + 0.5D;
        double y = workCenter.m_123342_() + 3.0D;
        double z = workCenter.m_123343_() + 0.5D;
        // A squared distance of 9 gives 3 blocks of slack before flying back.
        if (m_20275_(x, y, z) > 9.0D) requestFlight(x, y, z, getDroneType().navigationSpeed());
        else hoverInPlace();
    }

    /**
     * The search box is centred on origin, but candidates are ranked by distance from the drone's
     * current block. The strict comparison keeps the first position found on ties.
     */
    @Nullable
    private BlockPos findNearestMatureCrop(ServerLevel level, BlockPos origin, int horizontalRadius, int verticalRadius) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -horizontalRadius; x <= horizontalRadius; x++) {
            for (int y = -verticalRadius; y <= verticalRadius; y++) {
                for (int z = -horizontalRadius; z <= horizontalRadius; z++) {
                    BlockPos pos = origin.m_7918_(x, y, z);
                    if (!level.m_46805_(pos)) continue;
                    BlockState state = level.m_8055_(pos);
                    if (!isMatureCrop(state)) continue;
                    double distance = pos.m_123331_(m_20183_());
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = pos.m_7949_();
                    }
                }
            }
        }
        return best;
    }

    /**
     * Same box scan and ranking as findNearestMatureCrop, using the planting test.
     */
    @Nullable
    private BlockPos findNearestPlantableCropPosition(ServerLevel level, BlockPos origin, int horizontalRadius, int verticalRadius) {
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int x = -horizontalRadius; x <= horizontalRadius; x++) {
            for (int y = -verticalRadius; y <= verticalRadius; y++) {
                for (int z = -horizontalRadius; z <= horizontalRadius; z++) {
                    BlockPos cropPos = origin.m_7918_(x, y, z);
                    if (!isPlantableCropPosition(level, cropPos)) continue;
                    double distance = cropPos.m_123331_(m_20183_());
                    if (distance < bestDistance) {
                        best = cropPos.m_7949_();
                        bestDistance = distance;
                    }
                }
            }
        }
        return best;
    }

    private boolean isMatureCrop(BlockState state) {
        // Requires a CropBlock whose own check on this state is true.
        return state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state);
    }

    /**
     * Needs a loaded position that passes the level check, with Blocks.f_50093_ directly below.
     */
    private boolean isPlantableCropPosition(ServerLevel level, BlockPos cropPos) {
        return level.m_46805_(cropPos)
                && level.m_46859_(cropPos)
                && level.m_8055_(cropPos.m_7495_()).m_60713_(Blocks.f_50093_);
    }

    private void harvestCrop(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof CropBlock crop) || !crop.m_52307_(state)) return;
        // A harvest costs 8 fuel, so with fewer than 8 the crop is left standing.
        if (getFuelTicks() < 8) return;

        // Drops are computed with the drone as the breaker and an empty tool stack.
        List<ItemStack> drops = Block.m_49874_(state, level, pos, level.m_7702_(pos), this, ItemStack.f_41583_);
        Item seed = seedForCrop(state.m_60734_());
        ItemStack harvestedSeed = ItemStack.f_41583_;
        if (seed != null) {
            for (ItemStack drop : drops) {
                if (!drop.m_41619_() && drop.m_150930_(seed)) {
                    harvestedSeed = drop;
                    break;
                }
            }
        }

        // Replant from the harvest's own seed drop first, otherwise from storage.
        boolean replant = seed != null && (!harvestedSeed.m_41619_() || containsItem(seed));
        BlockState replacement = replant ? crop.m_52289_(0) : Blocks.f_50016_.m_49966_();
        // If the block update fails, it returns before any seed is consumed or any drop is stored.
        if (!level.m_7731_(pos, replacement, 3)) {
            return;
        }
        if (replant) {
            // Shrinking the dropped seed stack modifies that entry in drops, so one fewer seed is
            // stored afterwards.
            if (!harvestedSeed.m_41619_()) harvestedSeed.m_41774_(1);
            else consumeOne(seed);
        }
        for (ItemStack drop : drops) {
            // Copies go into storage, and anything that does not fit is dropped at the drone.
            insertOrDrop(drop.m_41777_());
        }
        level.m_46796_(2001, pos, Block.m_49956_(state));
        // The same 8 fuel checked above is deducted only after a successful harvest.
        setFuelTicks(getFuelTicks() - 8);

        level.m_8767_(ParticleTypes.f_123766_,
                pos.m_123341_() + 0.5D, pos.m_123342_() + 0.65D, pos.m_123343_() + 0.5D,
                2, 0.28D, 0.12D, 0.28D, 0.0D);
        m_5496_(SoundEvents.f_12344_, 0.48F, 1.35F);
    }

    private void plantCrop(ServerLevel level, BlockPos cropPos) {
        PlantingChoice choice = findPlantingChoice();
        // Seed, fuel and position are all rechecked on arrival. Planting costs 4 fuel, and the
        // seed is consumed only after the block is placed.
        if (choice == null || getFuelTicks() < 4 || !isPlantableCropPosition(level, cropPos)) return;
        if (!level.m_7731_(cropPos, choice.cropBlock().m_49966_(), 3)) return;
        consumeOne(choice.seedItem());
        setFuelTicks(getFuelTicks() - 4);

        level.m_8767_(ParticleTypes.f_123748_,
                cropPos.m_123341_() + 0.5D, cropPos.m_123342_() + 0.3D, cropPos.m_123343_() + 0.5D,
                4, 0.24D, 0.1D, 0.24D, 0.0D);
        m_5496_(SoundEvents.f_11991_, 0.45F, 1.25F);
    }

    /**
     * Fixed priority: the first of the four seed items found in storage decides the crop.
     */
    @Nullable
    private PlantingChoice findPlantingChoice() {
        if (containsItem(Items.f_42404_)) return new PlantingChoice(Items.f_42404_, Blocks.f_50092_);
        if (containsItem(Items.f_42619_)) return new PlantingChoice(Items.f_42619_, Blocks.f_50249_);
        if (containsItem(Items.f_42620_)) return new PlantingChoice(Items.f_42620_, Blocks.f_50250_);
        if (containsItem(Items.f_42733_)) return new PlantingChoice(Items.f_42733_, Blocks.f_50444_);
        return null;
    }

    @Nullable
    private Item seedForCrop(Block block) {
        if (block == Blocks.f_50092_) return Items.f_42404_;
        if (block == Blocks.f_50249_) return Items.f_42619_;
        if (block == Blocks.f_50250_) return Items.f_42620_;
        if (block == Blocks.f_50444_) return Items.f_42733_;
        return null;
    }

    private void combatTick() {
        // A valid marked target wins over the nearest monster within 20 blocks. With neither, the
        // drone follows the owner.
        LivingEntity target = getMarkedTarget();
        if (target == null) target = findNearestHostile(20.0D);
        if (target == null) {
            followOwner(false);
            return;
        }
        engageTarget(target, getDroneType().canUseDynamite());
    }

    private void engageTarget(LivingEntity target, boolean allowDynamite) {
        // Movement depends on distance: beyond 10 it closes in at 1.6 above the target; under 4 it
        // backs off 4 blocks horizontally and rises 1; in between it circles.
        double distance = m_20270_(target);
        if (distance > 10.0D) {
            requestFlight(target.m_20185_(), target.m_20186_() + 1.6D, target.m_20189_(),
                    getDroneType().navigationSpeed() * 1.05D);
        } else if (distance < 4.0D) {
            Vec3 away = m_20182_().m_82546_(target.m_20182_());
            if (away.m_82556_() > 0.01D) {
                away = away.m_82541_().m_82490_(4.0D);
                requestFlight(m_20185_() + away.f_82479_, m_20186_() + 1.0D, m_20189_() + away.f_82481_,
                        getDroneType().navigationSpeed() * 1.1D);
            }
        } else {
            // Circle the target, switching direction every 40 ticks.
            double direction = ((f_19797_ / 40) & 1) == 0 ? 1.0D : -1.0D;
            // With the drone due east of the target, the radial is (1,0,0) and the tangent is
            // (0,0,2.6), giving a point 2.6 blocks toward +z and 2 up. As the drone moves, the
            // radial turns and the point keeps moving around.
            Vec3 radial = m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
            if (radial.m_82556_() > 0.01D) {
                radial = radial.m_82541_();
                Vec3 tangent = new Vec3(-radial.f_82481_, 0.0D, radial.f_82479_).m_82490_(2.6D * direction);
                Vec3 orbitPoint = target.m_20182_().m_82549_(tangent).m_82520_(0.0D, 2.0D, 0.0D);
                requestFlight(orbitPoint.f_82479_, orbitPoint.f_82480_, orbitPoint.f_82481_,
                        getDroneType().navigationSpeed() * 0.85D);
            } else {
                hoverInPlace();
            }
        }
        // Both attacks run only if the sensing check on the target passes, while the movement
        // above runs regardless.
        if (!m_21574_().m_148306_(target)) return;

        // Ammo is consumed last, so it is only taken when cooldown, fuel and the player-line test
        // all pass. A COMBAT drone refires after 14 ticks, other types after 22.
        if (attackCooldown <= 0 && getFuelTicks() >= 20 && isPlayerLineClear(target)
                && consumeOne(ModItems.BOLT_AMMO.get())) {
            fireBolt(target);
            setFuelTicks(getFuelTicks() - 20);
            attackCooldown = getDroneType() == DroneType.COMBAT ? 14 : 22;
        }
        // Dynamite needs griefing allowed, the cooldown clear, a distance of 7 to 13, the owner
        // more than 8 blocks from the target, no player within 7 of it and 120 fuel. The charge is
        // taken only after all of these pass.
        if (allowDynamite && ForgeEventFactory.getMobGriefingEvent(m_9236_(), this)
                && dynamiteCooldown <= 0
                && distance >= 7.0D && distance <= 13.0D && ownerSafeFrom(target)
                && playersSafeFromExplosion(target) && getFuelTicks() >= 120
                && consumeOne(ModItems.DYNAMITE_CHARGE.get())) {
            throwDynamite(target);
            setFuelTicks(getFuelTicks() - 120);
            dynamiteCooldown = 140;
        }
    }

    @Nullable
    private LivingEntity findNearestHostile(double range) {
        return m_9236_().m_6443_(Monster.class, m_20191_().m_82400_(range), LivingEntity::m_6084_)
                .stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    @Nullable
    private LivingEntity getMarkedTarget() {
        // 1024 is 32 squared. Any failure clears the mark, so later ticks go back to the nearest
        // monster.
        if (markedTarget == null || !(m_9236_() instanceof ServerLevel serverLevel)) return null;
        Entity entity = serverLevel.m_8791_(markedTarget);
        if (!(entity instanceof Monster monster) || !monster.m_6084_() || m_20280_(monster) > 1024.0D) {
            markedTarget = null;
            return null;
        }
        return monster;
    }

    private void fireBolt(LivingEntity target) {
        Arrow arrow = new Arrow(m_9236_(), this);
        // The arrow value is 4.25 for COMBAT and 2.75 otherwise. Pickup is disallowed, so fired
        // bolts cannot be collected.
        arrow.m_36781_(getDroneType() == DroneType.COMBAT ? 4.25D : 2.75D);
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;

        double dx = target.m_20185_() - m_20185_();
        double dy = target.m_20188_() - arrow.m_20186_();
        double dz = target.m_20189_() - m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // The aim is raised by 7 percent of the horizontal distance, so a target 10 blocks away is
        // aimed 0.7 higher. The last two arguments are velocity 1.75 and inaccuracy 1.5.
        arrow.m_6686_(dx, dy + horizontal * 0.07D, dz, 1.75F, 1.5F);
        m_9236_().m_7967_(arrow);

        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123762_, m_20185_(), m_20186_() + 0.05D, m_20189_(),
                    3, 0.1D, 0.05D, 0.1D, 0.005D);
        }
        m_5496_(SoundEvents.f_11847_, 0.58F, 1.5F);
    }

    private boolean ownerSafeFrom(LivingEntity target) {
        Player owner = getOwnerPlayer();
        // Having no owner counts as safe. Otherwise the owner must be more than 8 blocks from the
        // target.
        return owner == null || owner.m_20280_(target) > 8.0D * 8.0D;
    }

    private boolean playersSafeFromExplosion(LivingEntity target) {
        return m_9236_().m_6443_(Player.class, target.m_20191_().m_82400_(7.0D), LivingEntity::m_6084_).isEmpty();
    }

    // False when a player stands close to the line between the drone and the target.
    private boolean isPlayerLineClear(LivingEntity target) {
        // Projects each nearby player's mid-height point onto the segment, clamped to its ends.
        // Being closer than 1.8 blocks (3.24 squared) blocks the shot.
        Vec3 start = m_20182_().m_82520_(0.0D, 0.2D, 0.0D);
        Vec3 end = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.55D, 0.0D);
        Vec3 segment = end.m_82546_(start);
        double lengthSqr = segment.m_82556_();
        if (lengthSqr < 0.001D) return true;

        // The candidate box is the drone's box stretched along the segment and grown 1.5, so any
        // player near the line is checked.
        for (Player player : m_9236_().m_6443_(Player.class,
                m_20191_().m_82369_(segment).m_82400_(1.5D), LivingEntity::m_6084_)) {
            Vec3 point = player.m_20182_().m_82520_(0.0D, player.m_20206_() * 0.5D, 0.0D);
            double t = Mth.m_14008_(point.m_82546_(start).m_82526_(segment) / lengthSqr, 0.0D, 1.0D);
            Vec3 closest = start.m_82549_(segment.m_82490_(t));
            if (point.m_82557_(closest) < 3.24D) return false;
        }
        return true;
    }

    private void throwDynamite(LivingEntity target) {
        PrimedTnt tnt = new PrimedTnt(m_9236_(), m_20185_(), m_20186_() + 0.1D, m_20189_(), this);
        tnt.m_32085_(52);
        // The charge is thrown toward 0.45 above the target at a speed of 0.62, with an extra 0.14
        // added upward.
        Vec3 direction = target.m_20182_().m_82520_(0.0D, 0.45D, 0.0D).m_82546_(m_20182_()).m_82541_().m_82490_(0.62D);
        tnt.m_20334_(direction.f_82479_, direction.f_82480_ + 0.14D, direction.f_82481_);
        m_9236_().m_7967_(tnt);
        m_5496_(SoundEvents.f_12512_, 0.82F, 1.18F);
    }

    /**
     * The box must fit within the level's height bounds and the world border. Every chunk column
     * it spans must also be loaded; for example, x from 15.5 to 17.2 covers chunks 0 to 1.
     */
    private boolean isLoadedAndInsideBorder(AABB box) {
        if (box.f_82289_ < m_9236_().m_141937_() || box.f_82292_ > m_9236_().m_151558_()
                || !m_9236_().m_6857_().m_61935_(box)) return false;
        for (int x = Mth.m_14107_(box.f_82288_) >> 4; x <= Mth.m_14107_(box.f_82291_) >> 4; x++) {
            for (int z = Mth.m_14107_(box.f_82290_) >> 4; z <= Mth.m_14107_(box.f_82293_) >> 4; z++) {
                if (!m_9236_().m_46805_(new BlockPos(x << 4, Mth.m_14107_(box.f_82289_), z << 4))) return false;
            }
        }
        return true;
    }

    private boolean isSafeDestination(Vec3 target) {
        // The drone's box is moved to the target and grown by 0.05, then tested for loading,
        // border and both level checks.
        AABB box = m_20191_().m_82383_(target.m_82546_(m_20182_())).m_82400_(0.05D);
        return isLoadedAndInsideBorder(box) && m_9236_().m_45756_(this, box) && !m_9236_().m_46855_(box);
    }

    private boolean isEscapePathClear(Vec3 target) {
        // Unlike the destination test, the box is stretched over the whole path, so the entire
        // climb must pass.
        AABB swept = m_20191_().m_82369_(target.m_82546_(m_20182_())).m_82400_(0.02D);
        return isLoadedAndInsideBorder(swept) && m_9236_().m_45756_(this, swept)
                && !m_9236_().m_46855_(swept);
    }

    private boolean continueEscape() {
        if (escapeTarget == null) return false;
        // An escape ends on timeout, on arriving within about 0.45 blocks (0.2 squared), or when
        // the path is no longer clear. The move target is then parked in place.
        if (f_19797_ >= escapeUntilTick || m_20182_().m_82557_(escapeTarget) < 0.2D
                || !isEscapePathClear(escapeTarget)) {
            escapeTarget = null;
            m_21566_().m_6849_(m_20185_(), m_20186_(), m_20189_(), 0.0D);
            return false;
        }
        // Navigation is stopped so it cannot fight the direct move-control steering at 1.8 times
        // speed.
        m_21573_().m_26573_();
        m_21566_().m_6849_(escapeTarget.f_82479_, escapeTarget.f_82480_, escapeTarget.f_82481_,
                getDroneType().navigationSpeed() * 1.8D);
        return true;
    }

    // Teleports to the first free spot around the owner, trying behind them first.
    private boolean recoverNearOwner(Player owner) {
        // The 80-tick cooldown is set before searching, so a failed search also waits.
        nextRecoveryTick = f_19797_ + 80;
        // Heights 2 to 4 are tried from the lowest up. At each height, eight directions 45 degrees
        // apart are tried, starting opposite the owner's facing.
        for (int height = 2; height <= 4; height++) {
            for (int i = 0; i < 8; i++) {
                double angle = (owner.m_146908_() + 180.0D + i * 45.0D) * Math.PI / 180.0D;
                Vec3 candidate = owner.m_20182_().m_82520_(-Math.sin(angle) * 3.0D, height, Math.cos(angle) * 3.0D);
                if (!isSafeDestination(candidate)) continue;
                m_21573_().m_26573_();
                m_21566_().m_6849_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_, 0.0D);
                // After the jump, motion, destination, escape and stuck counters are cleared so
                // recovery does not re-trigger from old samples.
                m_6021_(candidate.f_82479_, candidate.f_82480_, candidate.f_82481_);
                m_20256_(Vec3.f_82478_);
                requestedDestination = null;
                escapeTarget = null;
                stuckTicks = 0;
                lastProgressPosition = null;
                return true;
            }
        }
        return false;
    }

    // Called every 10 ticks; after no progress it teleports near the owner or rises straight up.
    private void recoverIfStuck() {
        // With no destination, or within 1.5 blocks of it, the stuck counter resets.
        if (requestedDestination == null || m_20182_().m_82557_(requestedDestination) < 1.5D * 1.5D) {
            lastProgressPosition = null;
            stuckTicks = 0;
            return;
        }

        Vec3 now = m_20182_();
        // Moving less than 0.2 blocks (0.04 squared) over 10 ticks counts as no progress.
        if (lastProgressPosition != null && now.m_82557_(lastProgressPosition) < 0.04D) {
            stuckTicks += 10;
        } else {
            stuckTicks = 0;
        }
        lastProgressPosition = now;
        // Recovery starts after three stagnant samples (30 ticks). A teleport is attempted only at
        // 80 ticks and only in FOLLOW or RETURN.
        if (stuckTicks < 30) return;

        if (stuckTicks >= 80 && (getMode() == DroneMode.FOLLOW || getMode() == DroneMode.RETURN)
                && f_19797_ >= nextRecoveryTick) {
            Player owner = getOwnerPlayer();
            if (owner != null && recoverNearOwner(owner)) return;
        }
        if (f_19797_ < nextRecoveryTick) return;
        // Climbs are tried from 4 blocks down to 1, the highest clear one first. Each lasts up to
        // 40 ticks, and continueEscape is called at once to steer this tick.
        nextRecoveryTick = f_19797_ + 40;

        for (int rise = 4; rise >= 1; rise--) {
            Vec3 above = m_20182_().m_82520_(0.0D, rise, 0.0D);
            if (!isEscapePathClear(above)) continue;
            escapeTarget = above;
            escapeUntilTick = f_19797_ + 40;
            m_21573_().m_26573_();
            continueEscape();
            return;
        }
    }

    private void insertOrDrop(ItemStack stack) {
        // Whatever storage cannot take is dropped in the world at the drone.
        ItemStack remainder = storage.m_19173_(stack);
        if (!remainder.m_41619_()) m_19983_(remainder);
    }

    private boolean containsItem(Item item) {
        for (int slot = 0; slot < storage.m_6643_(); slot++) {
            ItemStack stack = storage.m_8020_(slot);
            if (!stack.m_41619_() && stack.m_150930_(item)) return true;
        }
        return false;
    }

    /**
     * Removes one item from the first matching slot and marks storage changed. Returns false
     * without side effects when none is found.
     */
    private boolean consumeOne(Item item) {
        for (int slot = 0; slot < storage.m_6643_(); slot++) {
            ItemStack stack = storage.m_8020_(slot);
            if (stack.m_150930_(item) && !stack.m_41619_()) {
                storage.m_7407_(slot, 1);
                storage.m_6596_();
                return true;
            }
        }
        return false;
    }

    private boolean isStorageCompletelyFull() {
        for (int slot = 0; slot < storage.m_6643_(); slot++) {
            ItemStack stack = storage.m_8020_(slot);
            // A slot counts as full at the smaller of the item's stack limit and the container
            // limit. One free space anywhere keeps farming going.
            if (stack.m_41619_() || stack.m_41613_() < Math.min(stack.m_41741_(), storage.m_6893_())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Non-owners always pass. The checks then run in order: control tablet, fuel, repair kit,
        // sneak pack-up, and finally the storage menu.
        if (!isOwnedBy(player)) return InteractionResult.PASS;
        if (held.m_150930_(ModItems.CONTROL_TABLET.get())) return InteractionResult.PASS;

        if (DroneFuel.isFuel(held)) {
            if (!m_9236_().f_46443_) {
                // Fuel never partly fills: an item whose burn time exceeds the free space is
                // refused with a message and not consumed.
                if (getFuelTicks() >= getMaxFuelTicks()) {
                    player.m_5661_(Component.m_237115_("message.beldenor.fuel_full"), true);
                    return InteractionResult.CONSUME;
                }
                int burnTime = DroneFuel.burnTime(held);
                if (burnTime > getMaxFuelTicks() - getFuelTicks()) {
                    player.m_5661_(Component.m_237115_("message.beldenor.fuel_no_space"), true);
                    return InteractionResult.CONSUME;
                }
                addFuelTicks(burnTime);
                // The player ability flag decides whether the held item is consumed.
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                m_5496_(SoundEvents.f_11942_, 0.55F, 0.82F + f_19796_.m_188501_() * 0.1F);
                player.m_5661_(Component.m_237110_("message.beldenor.fueled", getFuelPercent()), true);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        if (held.m_150930_(ModItems.REPAIR_KIT.get())) {
            if (!m_9236_().f_46443_) {
                if (m_21223_() >= m_21233_()) {
                    player.m_5661_(Component.m_237115_("message.beldenor.health_full"), true);
                    return InteractionResult.CONSUME;
                }
                // Heals 12 per kit and is refused at full health.
                m_5634_(12.0F);
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                m_5496_(SoundEvents.f_11671_, 0.46F, 1.6F);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        // Packing up requires empty storage, so no item can be lost with the entity. If the
        // player's inventory has no room, the drone item drops in the world.
        if (player.m_6144_() && held.m_41619_()) {
            if (!m_9236_().f_46443_) {
                if (!storage.m_7983_()) {
                    player.m_5661_(Component.m_237115_("message.beldenor.storage_not_empty"), true);
                    return InteractionResult.CONSUME;
                }
                ItemStack droneItem = createPickupItem();
                if (!player.m_36356_(droneItem)) m_19983_(droneItem);
                m_146870_();
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }

        if (!m_9236_().f_46443_ && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_5893_(new SimpleMenuProvider((id, inventory, ignored) -> ChestMenu.m_39237_(id, inventory, storage),
                    Component.m_237115_("container.beldenor.drone_storage")));
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    /**
     * Carries fuel and health in the StoredFuelTicks and StoredHealth tags, and copies any custom
     * name.
     */
    private ItemStack createPickupItem() {
        ItemStack droneItem = new ItemStack(spawnerItem());
        CompoundTag tag = droneItem.m_41784_();
        tag.m_128405_("StoredFuelTicks", getFuelTicks());
        tag.m_128350_("StoredHealth", m_21223_());
        if (m_8077_()) droneItem.m_41714_(m_7770_());
        return droneItem;
    }

    private Item spawnerItem() {
        return switch (getDroneType()) {
            case SCOUT -> ModItems.SCOUT_DRONE.get();
            case COMBAT -> ModItems.COMBAT_DRONE.get();
            case FARM -> ModItems.FARM_DRONE.get();
            case UTILITY -> ModItems.UTILITY_DRONE.get();
        };
    }

    private void faceMotion() {
        Vec3 velocity = m_20184_();
        // Horizontal speed must be at least about 0.045 per tick (0.002 squared) before the drone
        // turns to face it.
        if (velocity.m_165925_() < 0.002D) return;
        // Motion toward +z gives an atan2 of 90 degrees, and subtracting 90 yields a yaw of 0.
        float yaw = (float) (Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * (180.0D / Math.PI)) - 90.0F;
        m_146922_(yaw);
        m_5616_(yaw);
        f_20883_ = yaw;
    }

    @Nullable
    public Player getOwnerPlayer() {
        Optional<UUID> ownerId = f_19804_.m_135370_(DATA_OWNER);
        // Looks the UUID up in the drone's current level, so an owner elsewhere yields null.
        return ownerId.isEmpty() ? null : m_9236_().m_46003_(ownerId.get());
    }

    public boolean isOwnedBy(Player player) {
        return f_19804_.m_135370_(DATA_OWNER).filter(player.m_20148_()::equals).isPresent();
    }

    public void setOwnerUUID(UUID uuid) {
        f_19804_.m_135381_(DATA_OWNER, Optional.of(uuid));
    }

    public DroneType getDroneType() {
        return DroneType.byId(f_19804_.m_135370_(DATA_TYPE));
    }

    /**
     * Stats are applied first, then fuel is clamped to the new type's maximum and health to the
     * new maximum health.
     */
    public void setDroneType(DroneType type) {
        f_19804_.m_135381_(DATA_TYPE, type.ordinal());
        applyTypeStats(type);
        setFuelTicks(Math.min(getFuelTicks(), type.maxFuelTicks()));
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
    }

    private void applyTypeStats(DroneType type) {
        AttributeInstance health = m_21051_(Attributes.f_22276_);
        AttributeInstance armor = m_21051_(Attributes.f_22284_);
        AttributeInstance movement = m_21051_(Attributes.f_22279_);
        AttributeInstance flying = m_21051_(Attributes.f_22280_);
        if (health != null) health.m_22100_(type.maxHealth());
        if (armor != null) armor.m_22100_(type.armor());
        // Movement speed is 0.34 and flying speed 0.62 times the type's navigation speed.
        if (movement != null) movement.m_22100_(0.34D * type.navigationSpeed());
        if (flying != null) flying.m_22100_(0.62D * type.navigationSpeed());
    }

    public DroneMode getMode() { return DroneMode.byId(f_19804_.m_135370_(DATA_MODE)); }

    public void setMode(DroneMode mode) {
        // Returns early for the same mode so repeated calls do not wipe farm targets or progress
        // tracking.
        if (getMode() == mode) return;
        m_21573_().m_26573_();
        m_21566_().m_6849_(m_20185_(), m_20186_(), m_20189_(), 0.0D);
        requestedDestination = null;
        escapeTarget = null;
        lastProgressPosition = null;
        lastOwnerPosition = null;
        stuckTicks = 0;
        f_19804_.m_135381_(DATA_MODE, mode.ordinal());
        farmTarget = null;
        farmTargetIsPlanting = false;
        // Forces an immediate farm scan in the new mode.
        nextFarmScanGameTime = 0L;
    }

    public void cycleMode() { setMode(DroneMode.nextFor(getDroneType(), getMode())); }

    public int getFuelTicks() { return f_19804_.m_135370_(DATA_FUEL); }
    public int getMaxFuelTicks() { return getDroneType().maxFuelTicks(); }
    public void setFuelTicks(int fuelTicks) {
        // Clamps every write, so negative values become 0 and overfills become the type's maximum.
        f_19804_.m_135381_(DATA_FUEL, Mth.m_14045_(fuelTicks, 0, getMaxFuelTicks()));
    }
    public void addFuelTicks(int amount) {
        // Zero or negative amounts are ignored and never drain fuel.
        if (amount <= 0) return;
        setFuelTicks(getFuelTicks() + amount);
    }

    public boolean isFlashlightOn() { return f_19804_.m_135370_(DATA_FLASHLIGHT); }
    public void setFlashlight(boolean value) {
        f_19804_.m_135381_(DATA_FLASHLIGHT, value && getFuelTicks() > 0);
    }
    public int getFuelPercent() {
        // Floors the percentage, and max(1) avoids dividing by zero; 2,399 of 20,000 gives 11.
        return Mth.m_14107_((double) getFuelTicks() / Math.max(1, getMaxFuelTicks()) * 100.0D);
    }

    public void setWorkCenter(BlockPos pos) {
        // Changing the centre drops the current crop target and forces a rescan.
        workCenter = pos.m_7949_();
        farmTarget = null;
        nextFarmScanGameTime = 0L;
    }
    @Nullable public BlockPos getWorkCenter() { return workCenter; }
    public void setMarkedTarget(UUID uuid) { markedTarget = uuid; }

    @Override public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) { return false; }
    @Override public boolean m_6785_(double distanceToClosestPlayer) { return false; }
    @Override public boolean m_6573_(Player player) { return false; }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (int i = 0; i < storage.m_6643_(); i++) {
            ItemStack stack = storage.m_8016_(i);
            if (!stack.m_41619_()) m_19983_(stack);
        }
        m_19983_(new ItemStack(spawnerItem()));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Type and mode are stored as ordinals. The owner, work centre and marked target are
        // written only when set.
        tag.m_128405_("DroneType", getDroneType().ordinal());
        tag.m_128405_("Mode", getMode().ordinal());
        tag.m_128405_("FuelTicks", getFuelTicks());
        tag.m_128379_("Flashlight", isFlashlightOn());
        f_19804_.m_135370_(DATA_OWNER).ifPresent(uuid -> tag.m_128362_("Owner", uuid));
        if (workCenter != null) tag.m_128356_("WorkCenter", workCenter.m_121878_());
        if (markedTarget != null) tag.m_128362_("MarkedTarget", markedTarget);

        // Only occupied slots are written, each with its index in a Slot byte.
        ListTag items = new ListTag();
        for (int i = 0; i < storage.m_6643_(); i++) {
            ItemStack stack = storage.m_8020_(i);
            if (!stack.m_41619_()) {
                CompoundTag entry = new CompoundTag();
                entry.m_128344_("Slot", (byte) i);
                stack.m_41739_(entry);
                items.add(entry);
            }
        }
        tag.m_128365_("Inventory", items);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The type is applied first so that fuel loaded below is clamped to the correct maximum.
        setDroneType(DroneType.byId(tag.m_128451_("DroneType")));
        setMode(DroneMode.byId(tag.m_128451_("Mode")));
        if (tag.m_128441_("FuelTicks")) {
            setFuelTicks(tag.m_128451_("FuelTicks"));
        } else if (tag.m_128441_("Battery")) {
            // Older saves stored a battery charge; convert it proportionally to fuel ticks.
            int oldCapacity = legacyBatteryCapacity(getDroneType());
            int oldBattery = Mth.m_14045_(tag.m_128451_("Battery"), 0, oldCapacity);
            setFuelTicks(Mth.m_14107_((double) oldBattery / oldCapacity * getMaxFuelTicks()));
        } else {
            // A save with neither fuel key loads with no fuel.
            setFuelTicks(0);
        }
        // Applied after fuel, so a drone loaded empty keeps its light off.
        setFlashlight(tag.m_128471_("Flashlight"));
        if (tag.m_128403_("Owner")) setOwnerUUID(tag.m_128342_("Owner"));
        workCenter = tag.m_128441_("WorkCenter") ? BlockPos.m_122022_(tag.m_128454_("WorkCenter")) : null;
        markedTarget = tag.m_128403_("MarkedTarget") ? tag.m_128342_("MarkedTarget") : null;

        // Storage is cleared first so slots absent from the tag end up empty. Masking with 255
        // reads the byte as unsigned, and slots of 27 or more are ignored.
        storage.m_6211_();
        ListTag items = tag.m_128437_("Inventory", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            int slot = entry.m_128445_("Slot") & 255;
            if (slot >= 0 && slot < storage.m_6643_()) {
                storage.m_6836_(slot, ItemStack.m_41712_(entry));
            }
        }
    }

    /**
     * Battery capacities per type, used only to convert a Battery value into a share of the
     * current fuel maximum.
     */
    private static int legacyBatteryCapacity(DroneType type) {
        return switch (type) {
            case SCOUT -> 28_000;
            case COMBAT -> 24_000;
            case FARM -> 32_000;
            case UTILITY -> 30_000;
        };
    }

    /**
     * Pairs the seed taken from storage with the crop block placed for it.
     */
    private record PlantingChoice(Item seedItem, Block cropBlock) {}
}
