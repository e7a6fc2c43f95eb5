/*
 * Builds a Generator from the given fields and adds its item, issued with a fresh UUID, to the
 * player's inventory.
 */
package com.garmerex.generator;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class API {
	
	public static void giveGenerator(Player p, String name, String owner, ItemStack item, Integer interval) {
		Generator generator = new Generator(name, owner, item, interval);
		p.getInventory().addItem(generator.toItem());
	}
}
