// Stand-in for the Bukkit 1.12 API: the item in hand is the stack the player holds.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BlockPlaceEvent extends BlockEvent {
	
	private final ItemStack itemInHand;
	
	public BlockPlaceEvent(Block placed, Player player, ItemStack itemInHand) {
		super(placed, player);
		this.itemInHand = itemInHand;
	}
	
	public Block getBlockPlaced() {
		return getBlock();
	}
	
	public ItemStack getItemInHand() {
		return itemInHand;
	}
}
