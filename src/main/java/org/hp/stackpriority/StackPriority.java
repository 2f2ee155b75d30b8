/*
 * Registers the mod under the identifier in MOD_ID; its constructor receives the mod event bus and
 * container but does nothing with them.
 */
package org.hp.stackpriority;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(StackPriority.MOD_ID)
public final class StackPriority {
    public static final String MOD_ID = "stack_priority";

    public StackPriority(IEventBus modEventBus, ModContainer modContainer) {
    }
}
