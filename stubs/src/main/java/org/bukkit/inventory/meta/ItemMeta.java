// Stand-in for the Bukkit 1.12 API: a display name and lore, copied in and out.
package org.bukkit.inventory.meta;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Serializable, Cloneable {
	
	private String displayName;
	private List<String> lore;
	
	/**
	 * An empty name counts here; Bukkit reports none for an empty string.
	 */
	public boolean hasDisplayName() {
		return displayName != null;
	}
	
	public String getDisplayName() {
		return displayName;
	}
	
	public void setDisplayName(String name) {
		displayName = name;
	}
	
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}
	
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}
	
	@Override
	public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
