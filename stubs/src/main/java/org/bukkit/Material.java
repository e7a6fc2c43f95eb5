// Stand-in for the Bukkit 1.12 API: the materials the plug-in uses, and a few plain items to generate.
package org.bukkit;

public enum Material {
	AIR, CHEST, HOPPER, SIGN, SNOW_BALL, STAINED_GLASS_PANE, DIAMOND, IRON_INGOT, STONE, COBBLESTONE
}
