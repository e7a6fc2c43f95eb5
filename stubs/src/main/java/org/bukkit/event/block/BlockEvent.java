// Stand-in for the Bukkit 1.12 API: a player's action on a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public abstract class BlockEvent extends Event {
	
	private final Block block;
	private final Player player;
	
	public BlockEvent(Block block, Player player) {
		this.block = block;
		this.player = player;
	}
	
	public Block getBlock() {
		return block;
	}
	
	public Player getPlayer() {
		return player;
	}
	
	@Override
	public HandlerList getHandlers() {
		return null;
	}
}
