// Stand-in for the Bukkit 1.12 API: a player of the one world.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class Player extends HumanEntity {
	
	public Player(String name) {
		super(name);
	}
	
	public World getWorld() {
		return Bukkit.world;
	}
}
