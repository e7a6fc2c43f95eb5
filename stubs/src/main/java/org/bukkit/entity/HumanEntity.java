// Stand-in for the Bukkit 1.12 API: an inventory, a main hand and an open view.
package org.bukkit.entity;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends CommandSender {
	
	private final PlayerInventory inventory = new PlayerInventory();
	private transient InventoryView view;
	
	public HumanEntity(String name) {
		super(name);
	}
	
	public PlayerInventory getInventory() {
		return inventory;
	}
	
	/**
	 * This is null before any open here; Bukkit never returns null and shows the player's own
	 * inventory then.
	 */
	public InventoryView getOpenInventory() {
		return view;
	}
	
	public InventoryView openInventory(Inventory top) {
		return view = new InventoryView(top);
	}
	
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(inventory.held);
		return item == null ? new ItemStack(Material.AIR) : item;
	}
	
	public void setItemInHand(ItemStack item) {
		inventory.setItem(inventory.held, item);
	}
}
