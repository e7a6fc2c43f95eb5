// Stand-in for the Bukkit 1.12 API: 36 slots, the held slot and the off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
	
	public int held;
	public ItemStack offHand;
	
	public PlayerInventory() {
		super(36, "Inventory", InventoryType.PLAYER, null);
	}
	
	public ItemStack getItemInOffHand() {
		return offHand == null ? new ItemStack(Material.AIR) : offHand;
	}
}
