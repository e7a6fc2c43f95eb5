/*
 * Turns '&' colour codes into section-sign codes, and stores objects as Base64 text through
 * Bukkit's object streams and reads them back.
 */
package com.garmerex.generator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Base64;

import org.bukkit.ChatColor;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class Util
{
	public static String convertCC(String text)
	{
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	/**
	 * Standard Base64 holds no "_", which the callers use as a separator.
	 */
	public static String bukkitSerialize(Object object)
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(bytes)) {
			out.writeObject(object);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// Reading the bytes after the try block means the stream is closed, and so flushed, before
		// encoding.
		return Base64.getEncoder().encodeToString(bytes.toByteArray());
	}
	
	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses the
	 * result, not here.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T bukkitDeserialize(String data)
	{
		try (BukkitObjectInputStream in = new BukkitObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(data)))) {
			return (T) in.readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
