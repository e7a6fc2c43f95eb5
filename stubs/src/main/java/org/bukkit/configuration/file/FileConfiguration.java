// Stand-in for the Bukkit 1.12 API: top-level keys of a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	
	private final File file;
	private final Map<String, Object> values = new LinkedHashMap<>();
	
	public FileConfiguration(File file) {
		this.file = file;
		if (file.exists()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				Map<String, Object> read = new Yaml().load(in);
				if (read != null) {
					values.putAll(read);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
	
	/**
	 * Keys are whole paths here; Bukkit splits a path at '.' into nested sections.
	 */
	public boolean contains(String path) {
		return values.containsKey(path);
	}
	
	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	
	public void set(String path, Object value) {
		values.put(path, value);
	}
	
	public void save() {
		file.getParentFile().mkdirs();
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			new Yaml().dump(values, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
