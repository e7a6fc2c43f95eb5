// Stand-in for the Bukkit 1.12 API: tasks run by tick, in the order they were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	
	private final Map<Integer, Task> tasks = new TreeMap<>();
	private long tick;
	private int lastId;
	
	private static class Task {
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		long due;
		
		Task(JavaPlugin plugin, Runnable runnable, long due, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}
	
	public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, 0);
	}
	
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, Math.max(1, period));
	}
	
	/**
	 * Schedules for any plug-in here; Bukkit throws IllegalPluginAccessException when the plug-in
	 * is not enabled.
	 */
	private int schedule(JavaPlugin plugin, Runnable task, long delay, long period) {
		tasks.put(++lastId, new Task(plugin, task, tick + Math.max(1, delay), period));
		return lastId;
	}
	
	public void cancelTask(int taskId) {
		tasks.remove(taskId);
	}
	
	public void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(task -> task.plugin == plugin);
	}
	
	public void tick() {
		tick++;
		for (Integer id : new ArrayList<>(tasks.keySet())) {
			Task task = tasks.get(id);
			if (task == null || task.due > tick) {
				continue;
			}
			if (task.period > 0) {
				task.due = tick + task.period;
			} else {
				tasks.remove(id);
			}
			try {
				task.runnable.run();
			} catch (RuntimeException e) {
				System.out.println("[WARN] Task #" + id + " generated an exception: " + e);
			}
		}
	}
}
