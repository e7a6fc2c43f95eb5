// Stand-in for the Bukkit 1.12 API: the stand-in's items are plain Serializable objects.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class BukkitObjectOutputStream extends ObjectOutputStream {
	
	public BukkitObjectOutputStream(OutputStream out) throws IOException {
		super(out);
	}
}
