// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and takes its players' actions as console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	
	private final File folder;
	private final File save;
	private final Map<String, Object> commands;
	private final JavaPlugin plugin;
	private Map<String, Player> players = new HashMap<>();
	
	/** Loads the saved world and players of this folder, if any, then enables the plug-in. */
	@SuppressWarnings("unchecked")
	public Server(File folder) throws Exception {
		this.folder = folder;
		save = new File(folder, "world.dat");
		Bukkit.world = new World("world");
		Bukkit.scheduler = new BukkitScheduler();
		Bukkit.pluginManager = new PluginManager();
		if (save.exists()) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(save))) {
				Bukkit.world = (World) in.readObject();
				players = (Map<String, Player>) in.readObject();
			}
		}
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(folder, "plugins/" + description.get("name"));
		plugin.onEnable();
	}
	
	public Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}
	
	/** Runs one console line; a failure is reported and the server goes on. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		if (words[0].isEmpty() || words[0].startsWith("#")) {
			return;
		}
		try {
			switch (words[0]) {
			case "op":
				player(words[1]).op = true;
				break;
			case "give":
				player(words[1]).getInventory().addItem(new ItemStack(Material.valueOf(words[2]), words.length > 3 ? Integer.parseInt(words[3]) : 1));
				break;
			case "look":
				Block block = block(words, 1);
				System.out.println(block.getType());
				if (block.getType() == Material.CHEST) {
					print(block.getState().getBlockInventory());
				}
				for (ItemStack item : Bukkit.world.dropped) {
					System.out.println("dropped: " + describe(item));
				}
				break;
			case "tick":
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					Bukkit.scheduler.tick();
				}
				break;
			default:
				act(player(words[0]), words);
			}
		} catch (Exception e) {
			System.out.println("[SEVERE] Error while running '" + line.trim() + "': " + e + (e.getCause() == null ? "" : ", caused by " + e.getCause()));
		}
	}
	
	private void act(Player player, String[] words) throws ReflectiveOperationException {
		PlayerInventory inventory = player.getInventory();
		InventoryView view = player.getOpenInventory();
		if (words[1].startsWith("/")) {
			String name = words[1].substring(1);
			if (commands.containsKey(name)) {
				plugin.onCommand(player, new Command(name), name, Arrays.copyOfRange(words, 2, words.length));
			} else {
				System.out.println("Unknown command: " + name);
			}
			return;
		}
		switch (words[1]) {
		case "hold":
			inventory.held = Integer.parseInt(words[2]);
			break;
		case "swap":
			ItemStack main = inventory.getItem(inventory.held);
			inventory.setItem(inventory.held, inventory.offHand);
			inventory.offHand = main;
			break;
		case "place":
			ItemStack hand = player.getItemInHand();
			Block placed = block(words, 2);
			// The event fires before the block changes, so handlers still see the old type on the
			// placed block, unlike CraftBukkit, which sets the block first and puts it back when
			// the event is cancelled.
			if (!call(new BlockPlaceEvent(placed, player, hand))) {
				placed.setType(hand.getType());
				hand.setAmount(hand.getAmount() - 1);
				player.setItemInHand(hand);
			}
			break;
		case "break":
			Block broken = block(words, 2);
			if (!call(new BlockBreakEvent(broken, player))) {
				broken.setType(Material.AIR);
			}
			break;
		case "open":
			Inventory chest = block(words, 2).getState().getBlockInventory();
			if (chest != null) {
				player.openInventory(chest);
			}
			break;
		case "click":
			int slot = Integer.parseInt(words[2]);
			Inventory top = view.getTopInventory();
			ItemStack clicked = top.getItem(slot);
			if (!call(new InventoryClickEvent(view, top, slot, player)) && clicked != null) {
				inventory.addItem(clicked);
				top.setItem(slot, null);
			}
			break;
		case "inv":
			print(inventory);
			System.out.println("held: " + inventory.held + ", off hand: " + describe(inventory.getItemInOffHand()));
			if (view != null) {
				System.out.println("view: " + view.getTopInventory().getTitle());
				print(view.getTopInventory());
			}
			break;
		default:
			System.out.println("Unknown action: " + words[1]);
		}
	}
	
	private static Block block(String[] words, int at) {
		return Bukkit.world.getBlockAt(Integer.parseInt(words[at]), Integer.parseInt(words[at + 1]), Integer.parseInt(words[at + 2]));
	}
	
	/** Fires the event at the plug-in's handlers and tells whether it was cancelled. */
	private static boolean call(Event event) throws ReflectiveOperationException {
		Bukkit.pluginManager.callEvent(event);
		return event.isCancelled();
	}
	
	private static void print(Inventory inventory) {
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				System.out.println(slot + ": " + describe(inventory.getItem(slot)));
			}
		}
	}
	
	private static String describe(ItemStack item) {
		ItemMeta meta = item.getItemMeta();
		return item.getType() + " x" + item.getAmount() + (meta.hasDisplayName() ? " " + meta.getDisplayName() : "") + (meta.getLore() == null ? "" : " " + meta.getLore());
	}
	
	/** Disables the plug-in and saves the world and players into the folder. */
	public void stop() throws IOException {
		Bukkit.scheduler.cancelTasks(plugin);
		plugin.onDisable();
		folder.mkdirs();
		// The world and players go into one world.dat as two Java-serialized objects, which the
		// constructor reads back in the same order, unlike a real server, which keeps worlds in
		// its own region files.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(save))) {
			out.writeObject(Bukkit.world);
			out.writeObject(players);
		}
	}
	
	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server(new File(args.length > 0 ? args[0] : "."));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			server.run(line);
		}
		server.stop();
	}
}
