// Stand-in for NeoForge's IItemHandler: an inventory of slots that items are inserted into.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/**
 * This lacks extractItem, which NeoForge's IItemHandler declares.
 */
public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
