/*
 * Bukkit plugin entry point that keeps generator state in static collections shared with the rest
 * of the plugin. On enable it restores three collections from serialized strings in the config,
 * then starts GeneratorFunction, so that call runs after they are loaded. On disable it writes the
 * same three back and saves. Task ids in generatortasks are not written to the config. The cg give
 * command turns the item in the player's hand into a generator item.
 */
package com.garmerex.generator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	public static Main plugin;
	public static String prefix;
	public static Map<String, String> itemgenerators = new HashMap<String, String>();
	public static List<String> generators = new ArrayList<String>();
	public static Map<String, List<ItemStack>> generatoritems = new HashMap<String, List<ItemStack>>();
	public static Map<String, Integer> generatortasks = new HashMap<String, Integer>();
	
	@Override
	public void onEnable()
	{
		plugin = this;
		// Colour codes are converted once here, and every message sent by this class begins with
		// this string.
		prefix = Util.convertCC("&c&lCube &8&lGenerator &r&8" + "\u00bb" + " &7");
		Bukkit.getPluginManager().registerEvents(new EventListener(), this);
		// A missing key keeps the empty collection from the field initialiser.
		if(getConfig().contains("itemgenerators")) {
			itemgenerators = Util.bukkitDeserialize(getConfig().getString("itemgenerators"));
		}
		if (getConfig().contains("generators")) {
			generators = Util.bukkitDeserialize(getConfig().getString("generators"));
		}
		if (getConfig().contains("generatoritems")) {
			generatoritems = Util.bukkitDeserialize(getConfig().getString("generatoritems"));
		}
		GeneratorFunction.start();
	}
	
	@Override
	public void onDisable()
	{
		getConfig().set("itemgenerators", Util.bukkitSerialize(itemgenerators));
		getConfig().set("generators", Util.bukkitSerialize(generators));
		getConfig().set("generatoritems", Util.bukkitSerialize(generatoritems));
		// Each value is stored as a string from Util.bukkitSerialize, which matches the getString
		// reads in onEnable.
		saveConfig();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		if(sender instanceof Player) {
			if(command.getName().equalsIgnoreCase("cg")) {
				if(!sender.hasPermission("cg.give")) {
					sender.sendMessage(prefix + "No permission!");
					return false;
				}
				if(args.length < 1) {
					sender.sendMessage(prefix + "At least one argument is required! Accepted arguments : Give");
					return false;
				}
				if(args[0].equalsIgnoreCase("give")) {
					if(args.length < 2) {
						sender.sendMessage(prefix + "Missing argument : Name");
						return false;
					}
					if(args.length < 3) {
						sender.sendMessage(prefix + "Missing argument : Owner");
						return false;
					}
					if(args.length < 4) {
						sender.sendMessage(prefix + "Missing argument : Interval");
						return false;
					}
					// Underscores become spaces so a multi-word name fits in one argument: "/cg
					// give Iron_Gen owner 20" gives name "Iron Gen", owner "owner" and interval
					// 20.
					Generator generator = new Generator(Util.convertCC(args[1].replaceAll("_", " ")), args[2], ((Player) sender).getItemInHand(), Integer.parseInt(args[3]));
					((Player) sender).getInventory().addItem(generator.toItem());
					return true;
				}
				return false;
			}
			return false;
		}
		return false;
	}

}
