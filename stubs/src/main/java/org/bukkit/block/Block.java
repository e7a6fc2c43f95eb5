// Stand-in for the Bukkit 1.12 API: a block, which holds a 27-slot inventory while it is a chest.
package org.bukkit.block;

import java.io.Serializable;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class Block implements Serializable {
	
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private Inventory inventory;
	
	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}
	
	public Location getLocation() {
		return new Location(world, x, y, z);
	}
	
	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
	}
	
	public Material getType() {
		return type;
	}
	
	public void setType(Material type) {
		this.type = type;
		inventory = type == Material.CHEST ? new Inventory(27, "Chest", InventoryType.CHEST, this) : null;
	}
	
	/**
	 * Any block gives a Chest in this stub; Bukkit returns the state type matching the block.
	 */
	public Chest getState() {
		return new Chest(inventory);
	}
}
