// Stand-in for the Bukkit 1.12 API: slots that hold copies of the stacks put in.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.inventory.InventoryType;

public class Inventory implements Serializable {
	
	private final ItemStack[] items;
	private final String title;
	private final InventoryType type;
	private final Block block;
	
	public Inventory(int size, String title, InventoryType type, Block block) {
		items = new ItemStack[size];
		this.title = title;
		this.type = type;
		this.block = block;
	}
	
	public int getSize() {
		return items.length;
	}
	
	public String getTitle() {
		return title;
	}
	
	public InventoryType getType() {
		return type;
	}
	
	public Location getLocation() {
		return block == null ? null : block.getLocation();
	}
	
	public ItemStack getItem(int slot) {
		return items[slot];
	}
	
	public void setItem(int slot, ItemStack item) {
		items[slot] = item == null || item.getAmount() < 1 ? null : item.clone();
	}
	
	/** Puts the stack in the first empty slot, or hands it back under key 0 when none is left. */
	public HashMap<Integer, ItemStack> addItem(ItemStack item) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		int slot = Arrays.asList(items).indexOf(null);
		if (slot >= 0) {
			setItem(slot, item);
		} else {
			left.put(0, item);
		}
		return left;
	}
	
	public void clear() {
		Arrays.fill(items, null);
	}
}
