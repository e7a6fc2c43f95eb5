// Stand-in for the Bukkit 1.12 API: the stand-in's items are plain Serializable objects.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

public class BukkitObjectInputStream extends ObjectInputStream {
	
	public BukkitObjectInputStream(InputStream in) throws IOException {
		super(in);
	}
}
