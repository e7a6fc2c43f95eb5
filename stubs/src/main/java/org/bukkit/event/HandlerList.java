// Stand-in for the Bukkit 1.12 API: the stand-in's plug-in manager keeps the handlers itself.
package org.bukkit.event;

public class HandlerList {
}
