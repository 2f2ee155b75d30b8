// Stand-in for NeoForge's event bus, handed to a mod's constructor.
package net.neoforged.bus.api;

public interface IEventBus {
}
