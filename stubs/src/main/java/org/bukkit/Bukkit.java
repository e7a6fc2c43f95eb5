// Stand-in for the Bukkit 1.12 API: the server's statics, which the stand-in server sets at its start.
package org.bukkit;

import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	
	public static World world;
	public static BukkitScheduler scheduler;
	public static PluginManager pluginManager;
	
	public static BukkitScheduler getScheduler() {
		return scheduler;
	}
	
	public static PluginManager getPluginManager() {
		return pluginManager;
	}
	
	public static World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}
	
	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title, InventoryType.CHEST, null);
	}
}
