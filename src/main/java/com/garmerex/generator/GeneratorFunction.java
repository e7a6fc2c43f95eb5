/*
 * Runs the production loop of placed generators. start() schedules one repeating task for every
 * key in Main.generators, and start(String) does the same for a single key. Each takes the output
 * stack from slot 14 and the period from the interval lore of slot 12, and stores its task id in
 * Main.generatortasks so the break handler can cancel it. Each run puts the output straight into a
 * chest directly below, or otherwise adds it to a 27-entry buffer in Main.generatoritems that the
 * listener's menu shows and empties.
 */
package com.garmerex.generator;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.inventory.ItemStack;

public class GeneratorFunction {
	
	@SuppressWarnings("deprecation")
	public static void start() {
		for (String s : Main.generators) {
			// The key splits on "_" into world, x, y and z, e.g. "world_10.0_64.0_-5.0" gives
			// 10.0, 64.0 and -5.0.
			Location loc = new Location(Bukkit.getWorld(s.split("_")[0]), Double.parseDouble(s.split("_")[1]), Double.parseDouble(s.split("_")[2]), Double.parseDouble(s.split("_")[3]));
			
			Block b = Bukkit.getWorld(s.split("_")[0]).getBlockAt(loc);
			Chest chest = (Chest)b.getState();
			
			// The output stack is read once here and reused by every later run.
			ItemStack gen = chest.getBlockInventory().getItem(14);
			
			// A delay of 0 makes the first run happen at once, and the period is the interval lore
			// value, e.g. 20 ticks for "Interval : 20".
			Integer task = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.plugin, new Runnable() {
				public void run() {
					// A chest directly below takes the output on each run, and the buffer is left
					// untouched.
					if (b.getRelative(BlockFace.DOWN).getType().equals(Material.CHEST)) {
						Chest c = (Chest)b.getRelative(BlockFace.DOWN).getState();
						c.getBlockInventory().addItem(gen);
					} else {
						// The buffer is created on first need as 27 zero-amount clones, so each
						// entry keeps the output's type for the menu.
						if (!Main.generatoritems.containsKey(s)) {
							
							List<ItemStack> genitem = new ArrayList<>();
							
							for (Integer i = 0; i < 27; i++) {
								ItemStack entry = gen.clone();
								entry.setAmount(0);
								genitem.add(i, entry);
							}
							
							Main.generatoritems.put(s, genitem);	
						}
					
						List<ItemStack> genitem = Main.generatoritems.get(s);
						
						// A run adds nothing once the block is no longer a chest.
						if (b.getType() != Material.CHEST) 
							return;
						
						Boolean full = true, found = false;
						// full stays true only when all 27 entries are at max stack size, e.g. all
						// at 64, and then the run adds nothing.
						for (Integer i = 0; i < 27 && full; i++) {
							if (genitem.size() <= i) { 
								full = false;
								continue;
							} else {
								if (!(gen.getMaxStackSize() > genitem.get(i).getAmount())) {
									continue;
								} else {
									full = false;
									continue;
								}
							}
						}
						
						if (!full) {
							for (Integer i = 0; i < 27 && !found; i++) {
								if (gen.getMaxStackSize() > genitem.get(i).getAmount()) {
									found = true;
									ItemStack entry = gen.clone();
									// One output stack is added, up to max stack size, to the first
									// entry below it, e.g. 0 + 4 = 4 on the first run with a 4-item output.
									entry.setAmount(Math.min(gen.getMaxStackSize(), genitem.get(i).getAmount() + gen.getAmount()));
									genitem.set(i, entry);
									Main.generatoritems.put(s, genitem);
								}
							}
						}
					}
				}
			}, 0, Long.parseLong(chest.getBlockInventory().getItem(12).getItemMeta().getLore().get(2).split(" : ")[1]));
			
			// The id is stored under the location key so the break handler can find and cancel
			// this task.
			Main.generatortasks.put(s, task);
			
		}
	}
	
	@SuppressWarnings("deprecation")
	public static void start(String s) {
		
		// Does one pass of start() for a single key, and toBlock calls it once the chest is laid
		// out.
		Location loc = new Location(Bukkit.getWorld(s.split("_")[0]), Double.parseDouble(s.split("_")[1]), Double.parseDouble(s.split("_")[2]), Double.parseDouble(s.split("_")[3]));
			
		Block b = Bukkit.getWorld(s.split("_")[0]).getBlockAt(loc);
		Chest chest = (Chest)b.getState();
			
		ItemStack gen = chest.getBlockInventory().getItem(14);
			
		Integer task = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.plugin, new Runnable() {
			public void run() {
				if (b.getRelative(BlockFace.DOWN).getType().equals(Material.CHEST)) {
					Chest c = (Chest) b.getRelative(BlockFace.DOWN).getState();
					c.getBlockInventory().addItem(gen);
				} else {	
					if (!Main.generatoritems.containsKey(s)) {
							
						List<ItemStack> genitem = new ArrayList<>();
							
						for (Integer i = 0; i < 27; i++) {
							ItemStack entry = gen.clone();
							entry.setAmount(0);
							genitem.add(i, entry);
						}
							
						Main.generatoritems.put(s, genitem);	
					}
						
					List<ItemStack> genitem = Main.generatoritems.get(s);
						
					if (b.getType() != Material.CHEST) 
							return;
						
					Boolean full = true, found = false;
					for (Integer i = 0; i < 27 && full; i++) {
						if (genitem.size() <= i) { 
							full = false;
							continue;
						} else {
							if (!(gen.getMaxStackSize() > genitem.get(i).getAmount())) {
								continue;
							} else {
								full = false;
								continue;
							}
						}
					}
						
					if (!full) {
						for (Integer i = 0; i < 27 && !found; i++) {
							if (gen.getMaxStackSize() > genitem.get(i).getAmount()) {
								found = true;
								ItemStack entry = gen.clone();
								entry.setAmount(Math.min(gen.getMaxStackSize(), genitem.get(i).getAmount() + gen.getAmount()));
								genitem.set(i, entry);
								Main.generatoritems.put(s, genitem);
							}
						}
					}
				}
			}
		}, 0, Long.parseLong(chest.getBlockInventory().getItem(12).getItemMeta().getLore().get(2).split(" : ")[1]));
			
		Main.generatortasks.put(s, task);
	}
}
