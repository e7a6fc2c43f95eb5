/*
 * Reacts to block placement, block breaking and inventory clicks so that generators work as chest
 * blocks. Each generator is found by a key made of the world name and the x, y and z doubles
 * joined with "_", e.g. "world_10.0_64.0_-5.0". Main.generators, Main.generatoritems and
 * Main.generatortasks all share this key. Placing a generator item cancels the real placement,
 * plays a 20-tick flame effect and then builds the chest through Generator.toBlock. Breaking one
 * hands back a new item and drops the key from all three registries. Clicking slot 14 of a
 * generator chest opens a 36-slot menu that mirrors the buffered output and lets the player take
 * it.
 */
package com.garmerex.generator;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class EventListener extends Event implements Listener {

	public HandlerList getHandlers() {
		return null;
	}
	
	@EventHandler
	public void place(BlockPlaceEvent e) {
		
		// A generator item held in the off hand cancels any placement, and this is checked before
		// every other rule.
		if (e.getPlayer().getInventory().getItemInOffHand().hasItemMeta()) {
			if (e.getPlayer().getInventory().getItemInOffHand().getItemMeta().hasDisplayName()) {
				if (e.getPlayer().getInventory().getItemInOffHand().getItemMeta().getDisplayName().contains(Util.convertCC("&8&lGenerator"))) {
					e.setCancelled(true);
					return;
				}
			}
		}
		
		if (e.getItemInHand().getType().equals(Material.HOPPER)) {
			
			// A hopper is refused when the block above it is a registered generator, e.g. a hopper
			// at y 63.0 looks up the key with y 64.0.
			Location loc = e.getBlockPlaced().getLocation().add(0, 1, 0);
			
			if (Main.generators.contains(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ())) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.prefix + "You may not place a hopper under a generator!");
				return;
			}
		}
		
		if (e.getItemInHand().getType().equals(Material.CHEST)) {
			
			Location loc = e.getBlockPlaced().getLocation();
			
			// These four checks cover the horizontal neighbours at x-1, x+1, z+1 and z-1 at the
			// chest's own y, so a generator above or below does not block it.
			if (Main.generators.contains(loc.getWorld().getName() + "_" + (loc.getX() - 1) + "_" + loc.getY() + "_" + loc.getZ())) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.prefix + "You may not place a chest next to a generator!");
				return;
			}
			
			if (Main.generators.contains(loc.getWorld().getName() + "_" + (loc.getX() + 1) + "_" + loc.getY() + "_" + loc.getZ())) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.prefix + "You may not place a chest next to a generator!");
				return;
			}
			
			if (Main.generators.contains(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + (loc.getZ() + 1))) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.prefix + "You may not place a chest next to a generator!");
				return;
			}
			
			if (Main.generators.contains(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + (loc.getZ() - 1))) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.prefix + "You may not place a chest next to a generator!");
				return;
			}
		}
		
		// A generator item is recognised only by its display name containing the Generator text,
		// the same test the off-hand check and the click handler use.
		if (e.getItemInHand().hasItemMeta() && e.getItemInHand().getItemMeta().hasDisplayName() && e.getItemInHand().getItemMeta().getDisplayName().contains(Util.convertCC("&8&lGenerator"))) {
			
			// This mirrors the chest rule: a chest on any of the four sides, or a hopper directly
			// below, refuses the generator.
			if (e.getBlock().getRelative(BlockFace.NORTH).getType() == Material.CHEST || e.getBlock().getRelative(BlockFace.EAST).getType() == Material.CHEST || e.getBlock().getRelative(BlockFace.SOUTH).getType() == Material.CHEST || e.getBlock().getRelative(BlockFace.WEST).getType() == Material.CHEST) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.prefix + "You may not place a generator next to a chest!");
				return;
			}
			
			if (e.getBlock().getRelative(BlockFace.DOWN).getType() == Material.HOPPER) {
				e.setCancelled(true);
				e.getPlayer().sendMessage(Main.prefix + "You may not place a generator above a hopper!");
				return;
			}
			
			// The placement itself is cancelled whenever the checks pass, because toBlock builds
			// the chest later; one item is therefore taken from the hand here, and the hand is
			// cleared when it held the last one.
			e.setCancelled(true);
			
			if (e.getPlayer().getItemInHand().getAmount() > 1) {
				e.getPlayer().getItemInHand().setAmount(e.getPlayer().getItemInHand().getAmount() - 1);
			} else {
				e.getPlayer().setItemInHand(null);
			}
			
			// Lore index 3 is the "UUID : ..." line written by toItem, and its text after " : " is
			// the key into Main.itemgenerators, whose value holds name, owner, output item and
			// interval, serialized and joined by "_" in that order.
			String data = Main.itemgenerators.get(e.getItemInHand().getItemMeta().getLore().get(3).split(" : ")[1]);
			String[] parts = data.split("_");
			
			Generator generator = new Generator(Util.bukkitDeserialize(parts[0]), Util.bukkitDeserialize(parts[1]), Util.bukkitDeserialize(parts[2]), Util.bukkitDeserialize(parts[3]));
			
			// Twenty one-shot tasks run with delays of 0 to 19 ticks. Each draws flames at the
			// block centre with a spread of tick/10, from 0.1 on the first run to 2.0 on the last,
			// and only the last (tick 20) builds the generator with the item's UUID.
			for (Integer i = 0; i < 20; i++) {
				
				Integer tick = i + 1;
				
				Bukkit.getScheduler().scheduleSyncDelayedTask(Main.plugin, new Runnable() {
					public void run() {
						e.getPlayer().getWorld().spigot().playEffect(e.getBlock().getLocation().clone().add(0.5, 0 , 0.5), Effect.FLAME, 0, 0, (float)(tick / 10.0), (float)(tick / 10.0), (float)(tick / 10.0), 0.1f, 16, 64);
						
						if (tick - 1 == 19) {
							generator.toBlock(e.getBlock().getLocation(), e.getItemInHand().getItemMeta().getLore().get(3).split(" : ")[1]);
						}
					}
				}, i);
			}
			
			return;
		}
	}
	
	@EventHandler
	public void bbreak(BlockBreakEvent e) {
		// Breaking a registered block is cancelled and handled here instead: the generator's
		// fields are read back from the chest, a new item is handed over, the block is removed,
		// and the key leaves every registry together with its repeating task.
		Location loc = e.getBlock().getLocation();
		
		if (Main.generators.contains(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ())) {
			e.setCancelled(true);
			
			Block b = e.getBlock();
			Chest chest = (Chest)b.getState();
			
			ItemStack gen = chest.getBlockInventory().getItem(12);
			
			// The sign in slot 12 carries name at lore 0, owner at 1 and interval at 2, and slot
			// 14 holds the output item, as laid out by toBlock.
			List<String> lore = gen.getItemMeta().getLore();
			String name = lore.get(0).split(" : ")[1];
			String owner = lore.get(1).split(" : ")[1];
			Integer interval = Integer.parseInt(lore.get(2).split(" : ")[1]);
			
			ItemStack item = chest.getBlockInventory().getItem(14);
			
			Generator generator = new Generator(name, owner, item, interval);
			
			// toItem issues a new UUID, so the returned item carries a different UUID from the one
			// that was placed. It drops on the ground when the inventory is full.
			for (ItemStack left : e.getPlayer().getInventory().addItem(generator.toItem()).values()) {
				loc.getWorld().dropItemNaturally(loc, left);
			}
			
			chest.getBlockInventory().clear();
			e.getBlock().setType(Material.AIR);
			
			Main.generators.remove(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ());
			Main.generatoritems.remove(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ());
			// The task id has to be read from generatortasks before the next line removes that
			// entry.
			Bukkit.getScheduler().cancelTask(Main.generatortasks.get(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ()));
			Main.generatortasks.remove(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ());
		}
	}
	
	@EventHandler
	public void click(InventoryClickEvent e) {
		
		// Because && binds tighter than ||, any click is cancelled while the top view is either
		// the Generator menu or a chest whose slot 12 holds the generator sign, so items move on
		// neither side of the view.
		if (e.getView().getTopInventory() != null && e.getView().getTopInventory().getTitle().equals(Util.convertCC("&8Generator")) 
				|| e.getView().getTopInventory().getSize() > 12 && e.getView().getTopInventory().getItem(12) != null && e.getView().getTopInventory().getItem(12).hasItemMeta() && e.getView().getTopInventory().getItem(12).getItemMeta().hasDisplayName() && e.getView().getTopInventory().getItem(12).getItemMeta().getDisplayName().contains(Util.convertCC("&8&lGenerator"))) {
			e.setCancelled(true);
		}
		
		// Only menu slots 0 to 26 hold output. A click there moves that stack to the clicker and
		// writes the remainder back into the buffer, which the next refresh redraws.
		if (e.getClickedInventory() != null && e.getClickedInventory().getTitle().equals(Util.convertCC("&8Generator"))) {
			
			e.setCancelled(true);
			
			if (e.getSlot() < 27) {
				
				ItemStack gen = e.getClickedInventory().getItem(e.getSlot());
				
				if (gen != null) {
					// Taking a slot hands over what fits of its stack and leaves the rest in that
					// list entry, an amount-0 clone when all fit, which the menu refresh then shows.
					ItemStack left = e.getWhoClicked().getInventory().addItem(gen).get(0);
					
					// Slot 31 holds the sign clone whose lore gained a fifth line, index 4,
					// "Location : <key>", when the menu was opened, and that key selects the
					// buffer list.
					String location = e.getClickedInventory().getItem(31).getItemMeta().getLore().get(4).split(" : ")[1];
					
					List<ItemStack> genitem = Main.generatoritems.get(location);
					ItemStack entry = gen.clone();
					// With room for 40 of a 64 stack, left holds 24 and the buffer entry keeps 24.
					entry.setAmount(left == null ? 0 : left.getAmount());
					genitem.set(e.getSlot(), entry);
				}
			}
		}
		
		// A click inside a generator chest itself is cancelled, and only slot 14, the output item,
		// opens the menu.
		if (e.getClickedInventory() != null && e.getClickedInventory().getType().equals(InventoryType.CHEST) && e.getClickedInventory().getSize() > 12 && e.getClickedInventory().getItem(12) != null && e.getClickedInventory().getItem(12).hasItemMeta() && e.getClickedInventory().getItem(12).getItemMeta().hasDisplayName() && e.getClickedInventory().getItem(12).getItemMeta().getDisplayName().contains(Util.convertCC("&8&lGenerator"))) {
			
			e.setCancelled(true);
			
			if (e.getSlot() == 14) {
				
				// The refresh task fills slots 0 to 26 from the buffer, slots 27 to 35 get panes,
				// and slot 31 is then replaced by the location-tagged sign.
				Inventory inv = Bukkit.createInventory(null, 36, Util.convertCC("&8Generator"));
				
				for (Integer i = 27; i < 36; i++) {
					inv.setItem(i, new ItemStack(Material.STAINED_GLASS_PANE));
				}
				
				ItemStack gen = e.getClickedInventory().getItem(12).clone();
				
				ItemMeta genm = gen.getItemMeta();
				
				// The chest inventory's location gives the same key form that toBlock registered.
				Location loc = e.getInventory().getLocation();
				
				List<String> lore = genm.getLore();
				lore.add(Util.convertCC("&fLocation : " + loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ()));
				
				genm.setLore(lore);
				
				gen.setItemMeta(genm);
				
				inv.setItem(31, gen);
				
				// This refreshes every tick from generatoritems until the player's view leaves the
				// menu. A run stops early once the key has been removed by breaking the generator.
				Integer[] task = new Integer[1];
				// The id is kept in a one-element array because the runnable has to cancel itself,
				// and the id exists only once scheduling returns.
				task[0] = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.plugin, new Runnable() {
					public void run() {
						// Comparing against the clicker's open top inventory stops the task as
						// soon as the menu is closed or replaced.
						if (!inv.equals(e.getWhoClicked().getOpenInventory().getTopInventory())) {
							Bukkit.getScheduler().cancelTask(task[0]);
							return;
						}
						
						for (Integer i = 0; i < 27; i++) {
							
							if (!Main.generatoritems.containsKey(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ())) {
								return;
							}
							
							inv.setItem(i, Main.generatoritems.get(loc.getWorld().getName() + "_" + loc.getX() + "_" + loc.getY() + "_" + loc.getZ()).get(i));
						}
					}
				}, 0L, 1L);
				
				e.getWhoClicked().openInventory(inv);
			}
		}
	}
}
