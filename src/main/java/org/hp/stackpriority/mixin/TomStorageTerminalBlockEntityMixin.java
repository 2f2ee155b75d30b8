/*
 * Intercepts the storage terminal's pushStack at its start. When the terminal's network inventory
 * exposes an IItemHandler, it stores the stack through PriorityInsertion and cancels the original
 * method. If the input, cache, level, access or handler is null, it returns early and the original
 * pushStack runs unchanged.
 */
package org.hp.stackpriority.mixin;

import com.tom.storagemod.block.entity.StorageTerminalBlockEntity;
import com.tom.storagemod.inventory.IInventoryAccess;
import com.tom.storagemod.inventory.NetworkInventory;
import com.tom.storagemod.inventory.StoredItemStack;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

import org.hp.stackpriority.insertion.PriorityInsertion;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = StorageTerminalBlockEntity.class, remap = false)
public abstract class TomStorageTerminalBlockEntityMixin {
    @Shadow
    private NetworkInventory itemCache;

    @Inject(method = "pushStack(Lcom/tom/storagemod/inventory/StoredItemStack;)Lcom/tom/storagemod/inventory/StoredItemStack;", at = @At("HEAD"), cancellable = true)
    private void stackPriority$insertByPriority(StoredItemStack input, CallbackInfoReturnable<StoredItemStack> cir) {
        if (input == null || this.itemCache == null) {
            return;
        }

        // Casting through Object is required because the mixin class is only merged into the
        // terminal at runtime.
        StorageTerminalBlockEntity terminal = (StorageTerminalBlockEntity) (Object) this;
        Level level = terminal.getLevel();
        if (level == null) {
            return;
        }

        IInventoryAccess access = this.itemCache.getAccess(level, terminal.getBlockPos());
        if (access == null) {
            return;
        }

        IItemHandler handler = (IItemHandler) access.getPlatformHandler();
        if (handler == null) {
            return;
        }

        ItemStack remainder = PriorityInsertion.insert(handler, input.getActualStack());
        // Setting a return value cancels the original method; null means everything was stored.
        cir.setReturnValue(remainder.isEmpty() ? null : new StoredItemStack(remainder));
    }
}
