// Stand-in for the game's Player: inventory, creative mode, the messages it is shown, and the host's clicks and uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public final AbstractContainerMenu f_36095_ = new AbstractContainerMenu();
    public final List<Component> messages = new ArrayList<>();

    protected Player(Level level) { super(EntityType.PLAYER, level); }

    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_36356_(ItemStack stack) { return inventory.m_19173_(stack).m_41619_(); }

    // Players move only when the host moves them.
    @Override public void m_8119_() { }

    // A right click on an entity: its own interaction first, then the held item's, as the game orders them.
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        InteractionResult result = target.interact(this, hand);
        if (result.consumesAction() || !(target instanceof LivingEntity living)) return result;
        ItemStack stack = m_21120_(hand);
        // The game then restores the stack count in creative mode; this stub does not.
        return stack.m_41619_() ? result : stack.getItem().m_6880_(stack, this, living, hand);
    }

    /**
     * The game tries the clicked block's own use first; this stub does not.
     */
    public InteractionResult useOn(BlockPos pos, Direction face, InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        return stack.m_41619_() ? InteractionResult.PASS : stack.getItem().m_6225_(new UseOnContext(this, hand, pos, face));
    }

    public InteractionResult use(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        return stack.m_41619_() ? InteractionResult.PASS : stack.getItem().m_7203_(m_9236_(), this, hand).result();
    }
}
