// Stand-in for Forge's RegisterEvent: posted once, when the deferred registers create their entries.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
