// Stand-in for the storage mod's IInventoryAccess: access to a network's platform handler.
package com.tom.storagemod.inventory;

public interface IInventoryAccess {
    Object getPlatformHandler();
}
