// Stand-in for the Bukkit 1.12 API.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {
	
	private final InventoryView view;
	private final Inventory clicked;
	private final int slot;
	private final HumanEntity whoClicked;
	
	public InventoryClickEvent(InventoryView view, Inventory clicked, int slot, HumanEntity whoClicked) {
		this.view = view;
		this.clicked = clicked;
		this.slot = slot;
		this.whoClicked = whoClicked;
	}
	
	public InventoryView getView() {
		return view;
	}
	
	public Inventory getClickedInventory() {
		return clicked;
	}
	
	public int getSlot() {
		return slot;
	}
	
	public HumanEntity getWhoClicked() {
		return whoClicked;
	}
	
	public Inventory getInventory() {
		return view.getTopInventory();
	}
	
	/**
	 * Returns null here; Bukkit events return their static HandlerList.
	 */
	@Override
	public HandlerList getHandlers() {
		return null;
	}
}
