/*
 * Runs the generator plug-in through whole scenarios: before each test Main's static maps are
 * emptied, a Server starts in a fresh temporary folder, and Steve is made op and given a Diamond
 * Gen item. Tests then send command lines and ticks, and check blocks, inventories, console text
 * and Main's maps. The restart test runs its first server in a child JVM.
 */
package com.garmerex.generator;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/**
 * Each test starts the plug-in in the stand-in server and acts through its console lines.
 */
class GeneratorTest {
	
	/**
	 * Key of the generator at 0, 64, 0 in world, with its coordinates written as doubles.
	 */
	static final String KEY = "world_0.0_64.0_0.0";
	
	@TempDir
	File folder;
	Server server;
	Player steve;
	
	@BeforeEach
	void start() throws Exception {
		// These maps are static, so without clearing them, one test's generators would still be
		// seen by the next.
		Main.itemgenerators.clear();
		Main.generators.clear();
		Main.generatoritems.clear();
		server = new Server(folder);
		steve = server.player("Steve");
		// Slot 0 keeps the 4 diamonds, slot 1 gets the generator item, which is held.
		run("op Steve", "give Steve DIAMOND 4", "Steve /cg give Diamond_Gen Steve 20", "Steve hold 1");
	}
	
	void run(String... lines) {
		for (String line : lines) {
			server.run(line);
		}
	}
	
	/**
	 * Swaps System.out for a buffer around one line, so the result holds only what that line
	 * printed; sendMessage uses println, hence the trailing newline in the checks.
	 */
	String said(String line) {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		server.run(line);
		System.setOut(console);
		return out.toString();
	}
	
	/**
	 * Thirty-six gives match the 36 inventory slots, so even an empty inventory ends up with none
	 * free.
	 */
	void fillInventory() {
		for (int i = 0; i < 36; i++) {
			run("give Steve STONE");
		}
	}
	
	Material at(int x, int y, int z) {
		return Bukkit.world.getBlockAt(x, y, z).getType();
	}
	
	List<String> lore(ItemStack item) {
		return item.getItemMeta().getLore();
	}
	
	@Test
	void giveCommandMakesGeneratorItemOrRefuses() {
		ItemStack item = steve.getInventory().getItem(1);
		assertEquals(Material.CHEST, item.getType());
		assertEquals("§f§lDiamond Gen §8§lGenerator", item.getItemMeta().getDisplayName());
		assertEquals(Arrays.asList("§fName : Diamond Gen", "§fOwner : Steve", "§fInterval : 20"), lore(item).subList(0, 3));
		// The fourth lore line ends in the id that keys itemgenerators; its data is Base64 fields
		// joined by '_', with the name, item and interval at 0, 2 and 3.
		String[] data = Main.itemgenerators.get(lore(item).get(3).split(" : ")[1]).split("_");
		assertEquals("Diamond Gen", Util.bukkitDeserialize(data[0]));
		// The item made is the stack held at give time, the 4 diamonds in slot 0.
		assertEquals(4, Util.<ItemStack>bukkitDeserialize(data[2]).getAmount());
		assertEquals(20, (int) Util.bukkitDeserialize(data[3]));
		
		assertTrue(said("Alex /cg give A B 1").endsWith("No permission!\n"));
		assertTrue(said("Steve /cg").contains("At least one argument is required!"));
		assertTrue(said("Steve /cg give").endsWith("Missing argument : Name\n"));
		assertTrue(said("Steve /cg give A").endsWith("Missing argument : Owner\n"));
		assertTrue(said("Steve /cg give A B").endsWith("Missing argument : Interval\n"));
		assertNull(steve.getInventory().getItem(2));
		assertNull(server.player("Alex").getInventory().getItem(0));
	}
	
	@Test
	void apiGivesGeneratorItem() {
		API.giveGenerator(steve, "Iron", "Alex", new ItemStack(Material.IRON_INGOT), 5);
		List<String> lore = lore(steve.getInventory().getItem(2));
		assertEquals(Arrays.asList("§fName : Iron", "§fOwner : Alex", "§fInterval : 5"), lore.subList(0, 3));
		assertTrue(Main.itemgenerators.containsKey(lore.get(3).split(" : ")[1]));
	}
	
	@Test
	void placingBuildsGeneratorChestAfterFlames() {
		run("Steve place 0 64 0");
		assertNull(steve.getInventory().getItem(1));
		// The block is still AIR after 18 ticks and a chest after 20, so the chest appears on tick
		// 19 or 20.
		run("tick 18");
		assertEquals(Material.AIR, at(0, 64, 0));
		run("tick 2");
		Inventory chest = Bukkit.world.getBlockAt(0, 64, 0).getState().getBlockInventory();
		for (int slot : new int[] { 0, 8, 18, 26 }) {
			assertEquals(Material.SNOW_BALL, chest.getItem(slot).getType());
		}
		assertEquals(Material.STAINED_GLASS_PANE, chest.getItem(13).getType());
		assertEquals(Material.SIGN, chest.getItem(12).getType());
		assertEquals(Material.DIAMOND, chest.getItem(14).getType());
		assertEquals(Arrays.asList(KEY), Main.generators);
		assertNotNull(Main.generatortasks.get(KEY));
	}
	
	@Test
	void placementRulesRefuse() {
		// Slot 2 gets 3 chests and slot 3 two hoppers; a chest goes to 1,64,0 and a hopper to
		// 5,63,0.
		run("give Steve CHEST 3", "give Steve HOPPER 2", "Steve hold 2", "Steve place 1 64 0", "Steve hold 3", "Steve place 5 63 0", "Steve hold 1");
		assertTrue(said("Steve place 0 64 0").endsWith("You may not place a generator next to a chest!\n"));
		assertTrue(said("Steve place 5 64 0").endsWith("You may not place a generator above a hopper!\n"));
		assertEquals(1, steve.getInventory().getItem(1).getAmount());
		run("Steve place 10 64 0", "tick 20", "Steve hold 3");
		assertTrue(said("Steve place 10 63 0").endsWith("You may not place a hopper under a generator!\n"));
		run("Steve hold 2");
		assertTrue(said("Steve place 11 64 0").endsWith("You may not place a chest next to a generator!\n"));
		assertEquals(Material.AIR, at(10, 63, 0));
		assertEquals(Material.AIR, at(11, 64, 0));
		
		run("Steve hold 0", "Steve /cg give Diamond_Gen Steve 20", "Steve hold 1", "Steve swap", "Steve hold 2", "Steve place 20 64 0");
		// Slot 2 keeps 2 chests, the 3 given less the 1 placed, so this placement was refused and
		// took nothing.
		assertEquals(Material.AIR, at(20, 64, 0));
		assertEquals(2, steve.getInventory().getItem(2).getAmount());
	}
	
	@Test
	void productionFillsStoreOrChestBelow() {
		run("Steve place 0 64 0", "tick 60");
		List<ItemStack> store = Main.generatoritems.get(KEY);
		assertEquals(27, store.size());
		// 12 diamonds are three batches of 4 over 60 ticks; an empty store slot holds a stack of
		// amount 0 rather than null.
		assertEquals(12, store.get(0).getAmount());
		assertEquals(0, store.get(1).getAmount());
		
		run("give Steve COBBLESTONE 64", "Steve hold 1", "Steve /cg give Cobble Steve 1", "Steve hold 2", "Steve place 0 64 5", "tick 60");
		// At 64 cobblestone a run, 27 runs fill the 27 slots to 64 each, and every stack is
		// checked to stop at that cap.
		for (ItemStack stack : Main.generatoritems.get("world_0.0_64.0_5.0")) {
			assertEquals(64, stack.getAmount());
		}
		
		run("give Steve CHEST", "Steve hold 0", "Steve /cg give Diamond_Gen Steve 20", "Steve hold 2", "Steve place 5 63 0", "Steve hold 3", "Steve place 5 64 0", "tick 60");
		// The generator sits on the chest at 5,63,0, so its output goes into that chest and no
		// store list is kept for its key.
		Inventory below = Bukkit.world.getBlockAt(5, 63, 0).getState().getBlockInventory();
		assertEquals(4, below.getItem(2).getAmount());
		assertFalse(Main.generatoritems.containsKey("world_5.0_64.0_0.0"));
	}
	
	/** Builds the generator, lets it make 12 diamonds, opens its chest and clicks the output slot. */
	Inventory openMenu() {
		run("Steve place 0 64 0", "tick 60", "Steve open 0 64 0", "Steve click 12", "Steve click 14", "tick");
		return steve.getOpenInventory().getTopInventory();
	}
	
	@Test
	void generatorChestOpensMenuOnOutputSlot() {
		Inventory menu = openMenu();
		assertEquals(Material.SIGN, Bukkit.world.getBlockAt(0, 64, 0).getState().getBlockInventory().getItem(12).getType());
		assertEquals("§8Generator", menu.getTitle());
		assertEquals(12, menu.getItem(0).getAmount());
		assertEquals("§fLocation : " + KEY, lore(menu.getItem(31)).get(4));
		run("Steve click 31");
		assertEquals(Material.SIGN, menu.getItem(31).getType());
		// The refresh ends once the view leaves the menu, and small inventories are clicked freely.
		run("Steve open 0 64 0", "tick 20");
		// Those 20 ticks add a batch of 4 to the store, yet the old menu still shows 12.
		assertEquals(12, menu.getItem(0).getAmount());
		steve.openInventory(Bukkit.createInventory(null, 5, "Hopper"));
		assertEquals("", said("Steve click 0"));
	}
	
	@Test
	void menuClickTakesOutput() {
		Inventory menu = openMenu();
		run("Steve click 0");
		// Slot 1 has been free since the generator item was placed, so all 12 land there and the
		// store slot drops to 0.
		assertEquals(12, steve.getInventory().getItem(1).getAmount());
		assertEquals(0, Main.generatoritems.get(KEY).get(0).getAmount());
		run("tick");
		// The refresh copies the empty store slot, and a stack of amount 0 is kept as an empty
		// slot.
		assertNull(menu.getItem(0));
		fillInventory();
		run("tick 20", "Steve click 0");
		// With no free slot, the click takes nothing, and the 4 diamonds from the 20 ticks stay in
		// the store.
		assertEquals(4, Main.generatoritems.get(KEY).get(0).getAmount());
	}
	
	@Test
	void breakingGivesGeneratorItemBack() {
		String placed = lore(steve.getInventory().getItem(1)).get(3);
		run("Steve place 0 64 0", "tick 20", "Steve break 0 64 0");
		List<String> lore = lore(steve.getInventory().getItem(1));
		assertEquals(Arrays.asList("§fName : Diamond Gen", "§fOwner : Steve", "§fInterval : 20"), lore.subList(0, 3));
		assertNotEquals(placed, lore.get(3));
		assertTrue(Main.itemgenerators.containsKey(lore.get(3).split(" : ")[1]));
		assertEquals(Material.AIR, at(0, 64, 0));
		run("tick 40");
		assertFalse(Main.generators.contains(KEY));
		assertFalse(Main.generatoritems.containsKey(KEY));
		
		run("Steve place 0 64 0", "tick 20");
		fillInventory();
		run("Steve break 0 64 0");
		// With the inventory full, the item returned on break is dropped on the ground, keeping
		// its name, owner and interval.
		assertEquals(lore.subList(0, 3), lore(Bukkit.world.dropped.get(0)).subList(0, 3));
	}
	
	@Test
	void restartKeepsGeneratorsStoreAndItems() throws Exception {
		File first = new File(folder, "first");
		// The first start runs in a JVM of its own, so this one has none of its static state.
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "standin.Server", first.getPath()).redirectErrorStream(true).redirectOutput(new File(folder, "log")).start();
		try (PrintStream in = new PrintStream(process.getOutputStream())) {
			// The child gets two generator items, in slots 1 and 2, and places the first; closing
			// the stream ends its input.
			in.println("op Steve\ngive Steve DIAMOND 4\nSteve /cg give Diamond_Gen Steve 20\nSteve /cg give Diamond_Gen Steve 20\nSteve hold 1\nSteve place 0 64 0\ntick 40");
		}
		assertEquals(0, process.waitFor());
		server = new Server(first);
		run("tick 20", "Steve hold 2", "Steve place 5 64 0", "tick 20");
		// 16 is four batches of 4: two in the child's 40 ticks and two in the 40 ticks here, so
		// the store survived the restart.
		assertEquals(16, Main.generatoritems.get(KEY).get(0).getAmount());
		assertEquals(Arrays.asList(KEY, "world_5.0_64.0_0.0"), Main.generators);
		assertEquals(Material.SIGN, Bukkit.world.getBlockAt(5, 64, 0).getState().getBlockInventory().getItem(12).getType());
	}
}
