// Stand-in for the Bukkit 1.12 API: a named sender whose messages go to the console; an op has every permission.
package org.bukkit.command;

import java.io.Serializable;

public abstract class CommandSender implements Serializable {
	
	private final String name;
	public boolean op;
	
	public CommandSender(String name) {
		this.name = name;
	}
	
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}
	
	public boolean hasPermission(String permission) {
		return op;
	}
}
