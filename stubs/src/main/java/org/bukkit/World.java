// Stand-in for the Bukkit 1.12 API: a world of blocks, AIR until set.
package org.bukkit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World implements Serializable {
	
	private final String name;
	private final Map<String, Block> blocks = new HashMap<>();
	
	public World(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + " " + y + " " + z, key -> new Block(this, x, y, z));
	}
	
	public Block getBlockAt(Location location) {
		return getBlockAt((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
	}
	
	/** Items dropped on the ground, as copies. */
	public final List<ItemStack> dropped = new ArrayList<>();
	
	public void dropItemNaturally(Location location, ItemStack item) {
		dropped.add(item.clone());
	}
	
	public Spigot spigot() {
		return new Spigot();
	}
	
	public static class Spigot {
		
		// Particles are drawn by a client, so the stand-in shows nothing.
		public void playEffect(Location location, Effect effect, int id, int data, float offsetX, float offsetY, float offsetZ, float speed, int particleCount, int radius) {
		}
	}
}
