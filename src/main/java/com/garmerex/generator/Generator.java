/*
 * Holds a generator's name, owner, output stack and interval, and turns them into either a carried
 * chest item or a placed chest block. toItem labels a chest item with four lore lines ending in a
 * new time-based UUID. It also stores the serialized fields under that UUID in
 * Main.itemgenerators, from which the place handler rebuilds the Generator. toBlock lays out the
 * chest display and then registers and starts the block.
 */
package com.garmerex.generator;

import java.io.Serializable;
import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Generator implements Serializable {
	
	String name;
	String owner;
	ItemStack item;
	/**
	 * Period in ticks between production runs, which GeneratorFunction reads back from the lore,
	 * e.g. "Interval : 20" runs every 20 ticks.
	 */
	Integer interval;
	
	public Generator(String name, String owner, ItemStack item, Integer interval) {	
		this.name = name;
		this.owner = owner;
		this.item = item;
		this.interval = interval;
	}
	
	public ItemStack toItem() {
		
		String uuid = UUIDManager.newTimeUUID();
		
		ItemStack gen = new ItemStack(Material.CHEST, 1);

		ItemMeta genm = gen.getItemMeta();
		
		genm.setDisplayName(Util.convertCC("&f&l" + name + " &8&lGenerator"));
		
		// The lore order is fixed because readers depend on it: the break handler reads indexes 0
		// to 2, GeneratorFunction reads the interval at 2, and the place handler reads the UUID at
		// 3.
		genm.setLore(Arrays.asList(Util.convertCC("&fName : " + name), Util.convertCC("&fOwner : " + owner), Util.convertCC("&fInterval : " + interval), Util.convertCC("&fUUID : " + uuid)));

		gen.setItemMeta(genm);
		
		// The fields are joined with "_" in the same order that the place handler splits them and
		// passes them to the constructor.
		String data = Util.bukkitSerialize(name) + "_" + Util.bukkitSerialize(owner) + "_" + Util.bukkitSerialize(item) + "_" + Util.bukkitSerialize(interval);
		
		Main.itemgenerators.put(uuid, data);
		
		return gen;
	}
	
	public void toBlock(Location loc, String uuid) {
		Block b = loc.getBlock();
		
		b.setType(Material.CHEST);
		
		Chest chest = (Chest)b.getState();
		
		// A single chest has 27 slots, so every slot starts as a pane before the marked slots are
		// overwritten.
		for (Integer i = 0; i < 27; i++) {
			chest.getBlockInventory().setItem(i, new ItemStack(Material.STAINED_GLASS_PANE));
		}
		
		// Snowballs mark the four corners of the 9-wide, 3-row grid.
		chest.getBlockInventory().setItem(0, new ItemStack(Material.SNOW_BALL));
		chest.getBlockInventory().setItem(8, new ItemStack(Material.SNOW_BALL));
		chest.getBlockInventory().setItem(18, new ItemStack(Material.SNOW_BALL));
		chest.getBlockInventory().setItem(26, new ItemStack(Material.SNOW_BALL));
		
		ItemStack gen = new ItemStack(Material.SIGN);

		ItemMeta genm = gen.getItemMeta();
		
		genm.setDisplayName(Util.convertCC("&f&l" + name + " &8&lGenerator"));
		
		genm.setLore(Arrays.asList(Util.convertCC("&fName : " + name), Util.convertCC("&fOwner : " + owner), Util.convertCC("&fInterval : " + interval), Util.convertCC("&fUUID : " + uuid)));

		gen.setItemMeta(genm);
		
		// Slots 12 and 14 are the ones the listener and GeneratorFunction read back.
		chest.getBlockInventory().setItem(12, gen);
		chest.getBlockInventory().setItem(14, item);
	
		// Registration and start come last because start reads slots 12 and 14 from this chest.
		Main.generators.add(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ());
		
		GeneratorFunction.start(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ());
	}
}
