// Stand-in for the Bukkit 1.12 API. Every event the plug-in handles can be cancelled, so cancelling lives here.
package org.bukkit.event;

public abstract class Event {
	
	private boolean cancelled;
	
	public abstract HandlerList getHandlers();
	
	public boolean isCancelled() {
		return cancelled;
	}
	
	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}
