/*
 * Drives the PaperMoney plugin through a harness server. Each test builds a fresh server in a
 * temporary folder, registers an in-memory economy under Vault, loads the plugin from plugin.yml
 * and joins two players. Commands go in as typed text through dispatch, and clicks go in through
 * callEvent. Results are read back from recorded chat lines, inventory slots and economy balances.
 * Expected notes are built with PaperMoney.get, and ItemStack equality compares type, amount,
 * display name and lore.
 */
package com.tornenor.papermoney;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaperMoneyTest {
    /**
     * The tests expect this reply for an amount that cannot be parsed, and also for a non-operator
     * typing money reload.
     */
    static final String NOT_A_NUMBER = "[PaperMoney] You did not specify a valid number.";
    @TempDir
    File dir;
    Server server;
    /**
     * JUnit makes a new instance of the class for each test method, so every test gets its own
     * economy, where unknown players read as 0.0.
     */
    Economy economy = new Economy();
    List<String> console = new ArrayList<>();
    /**
     * Records each console reply with colour codes removed, so assertions compare plain text.
     */
    CommandSender consoleSender = message -> console.add(ChatColor.stripColor(message));
    Player steve;
    Player alex;

    @BeforeEach
    void start() throws Exception {
        // Vault has to be registered before load, because load enables the plugin. A server
        // without Vault ends up disabled, as the first test shows.
        server = new Server(dir);
        server.addVault(economy);
        server.load();
        steve = server.join("Steve");
        alex = server.join("Alex");
    }

    /**
     * Dispatches the lines in order, as if the same sender typed them one after another.
     */
    void type(CommandSender sender, String... lines) {
        for (String line : lines) {
            server.dispatch(sender, line);
        }
    }

    static String last(Player p) {
        return p.messages.get(p.messages.size() - 1);
    }

    /**
     * Reads the raw slot, so an empty slot gives null rather than an AIR stack.
     */
    static ItemStack slot(Player p, int i) {
        return p.getInventory().slots[i];
    }

    /**
     * Always clicks as Steve, and returns the event so a test can check whether a listener
     * cancelled it.
     */
    PlayerInteractEvent click(Action action) throws Exception {
        PlayerInteractEvent event = new PlayerInteractEvent(steve, action);
        server.callEvent(event);
        return event;
    }

    @Test
    void enablesWithVaultAndShowsHelp() throws Exception {
        // Enabling copies the default config.yml into the plugin's data folder.
        assertTrue(new File(dir, "plugins/PaperMoney/config.yml").isFile());
        type(steve, "money");
        assertEquals(List.of("[PaperMoney] /money AMOUNT - Creates a paper note of AMOUNT",
                "[PaperMoney] To get money back just put it in your hand and RIGHT CLICK."), steve.messages);

        // The plugin logs through a java.util.logging logger named after it, so a handler on that
        // logger captures the disable message.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        Handler handler = new StreamHandler(log, new SimpleFormatter());
        Logger logger = Logger.getLogger("PaperMoney");
        logger.addHandler(handler);
        Server bare = new Server(new File(dir, "bare"));
        bare.load();
        // StreamHandler buffers its output, so it must be flushed before the text is read.
        // Removing it afterwards stops it from capturing output from later tests.
        handler.flush();
        logger.removeHandler(handler);
        assertTrue(log.toString().contains("[PaperMoney] Disabled. Vault was not found."));
        // plugin.yml still declares the command, but the disabled plugin bound no executor to it,
        // so dispatch answers Unknown command.
        bare.dispatch(consoleSender, "money reload");
        assertEquals(List.of("Unknown command."), console);
    }

    @Test
    void playerMakesNote() {
        economy.depositPlayer(steve, 100);
        // Starting from 100, the 30 note leaves 70. The non-operator's 500 request is more than
        // that, so it adds no note, and the last reply shows 70.0.
        type(steve, "money 30", "money 500");
        assertEquals(PaperMoney.get(30), slot(steve, 0));
        assertEquals("[PaperMoney] Current balance: 70.0", last(steve));
        steve.op = true;
        // An operator's note costs nothing: the 500 note lands in slot 1 while the balance stays
        // at 70.
        type(steve, "money 500", "money lots");
        assertEquals(PaperMoney.get(500), slot(steve, 1));
        assertEquals(NOT_A_NUMBER, last(steve));
        assertEquals(70, economy.getBalance(steve));

        steve.op = false;
        // Arrays.fill puts the same plain-paper stack of 64 in all 36 slots. A note cannot merge
        // with it because its meta differs, and no slot is empty.
        Arrays.fill(steve.getInventory().slots, new ItemStack(Material.PAPER, 64));
        type(steve, "money 10");
        assertTrue(steve.messages.contains("[PaperMoney] Could not create note because your inventory is full!"));
        assertEquals(70, economy.getBalance(steve));
    }

    @Test
    void consoleAndOperatorGiveNotes() {
        // Each command adds exactly one console line, in order, and only the first one gives a
        // note.
        type(consoleSender, "money Alex 50", "money Bob 50", "money Alex fifty", "money help", "money Alex 5 6");
        assertEquals(PaperMoney.get(50), slot(alex, 0));
        assertEquals("[PaperMoney] You receveid a note: $  50 from Stonehaven", last(alex));
        assertEquals(List.of("[PaperMoney] You created a note: $  50", "[PaperMoney] Bob is not online.", NOT_A_NUMBER,
                "[PaperMoney] Command unrecognized or cannot be used in console.",
                "[PaperMoney] You cannot use this command from the console"), console);

        steve.op = true;
        // The lower-case name still works because the server looks players up ignoring case.
        type(steve, "money alex 20", "money Bob 20", "money Alex twenty");
        steve.op = false;
        // A non-operator naming a player gets nothing: slot 2 stays empty, and Steve's messages
        // hold only the three operator replies.
        type(steve, "money Alex 20");
        assertEquals(PaperMoney.get(20), slot(alex, 1));
        assertNull(slot(alex, 2));
        assertEquals("[PaperMoney] You receveid a note: $  20 from Steve", last(alex));
        assertEquals(List.of("[PaperMoney] You created a note: $  20", "[PaperMoney] Bob is not online.", NOT_A_NUMBER),
                steve.messages);
    }

    @Test
    void reloadReadsEditedConfig() throws Exception {
        assertEquals(ChatColor.GREEN + "$ 1", PaperMoney.get(1).getItemMeta().getDisplayName());
        // PINK is not a ChatColor name, and the operator's reload reports an error. After the
        // console reload, the note reads GOLD "GBP 5" with LIGHT_PURPLE lore.
        Files.writeString(new File(dir, "plugins/PaperMoney/config.yml").toPath(),
                "money_title: Cash\nmoney_title_color: PINK\nmoney_currency_display: GBP\nmoney_currency_color: GOLD\n");
        steve.op = true;
        type(steve, "money reload");
        assertEquals("[PaperMoney] Error: Error loading money color.", last(steve));
        type(consoleSender, "money reload", "money Alex 5");
        assertEquals("[PaperMoney] Reload complete.", console.get(0));
        assertEquals(ChatColor.GOLD + "GBP 5", slot(alex, 0).getItemMeta().getDisplayName());
        assertEquals(List.of(ChatColor.LIGHT_PURPLE + "Cash"), slot(alex, 0).getItemMeta().getLore());

        // A non-operator's reload is parsed as an amount and refused as a bad number.
        type(alex, "money reload");
        assertEquals(NOT_A_NUMBER, last(alex));
    }

    @Test
    void rightClickCashesNotes() throws Exception {
        type(consoleSender, "money Steve 5", "money Steve 5");
        ItemStack other = PaperMoney.get(5);
        other.setAmount(2);
        steve.getInventory().slots[1] = other;
        // The two given notes end up as one stack of 2 in slot 0. Cashing it banks 2 × 5 = 10 and
        // empties the slot, while the separate stack in slot 1 is untouched.
        assertTrue(click(Action.RIGHT_CLICK_AIR).isCancelled());
        assertNull(slot(steve, 0));
        assertSame(other, slot(steve, 1));
        assertEquals(10, economy.getBalance(steve));
        assertEquals("[PaperMoney] You cashed in 2 notes and banked $10", last(steve));

        // A note worth 0 is recognised but refused with the no-value error.
        steve.getInventory().slots[0] = PaperMoney.get(0);
        click(Action.RIGHT_CLICK_BLOCK);
        assertEquals("[PaperMoney] Error! This seems to be a Paper Money but has no stored value.", last(steve));

        steve.getInventory().slots[0] = PaperMoney.get(7);
        click(Action.LEFT_CLICK_AIR);
        assertEquals(PaperMoney.get(7), slot(steve, 0));
        // getItemMeta hands back the stored meta, so renaming it changes the note in slot 0 in
        // place.
        slot(steve, 0).getItemMeta().setDisplayName("$ 7000");
        click(Action.RIGHT_CLICK_AIR);
        steve.getInventory().slots[0] = new ItemStack(Material.PAPER, 1);
        click(Action.RIGHT_CLICK_AIR);
        // The balance is still 10. The earlier messages were two receipts, the cash-in and the
        // no-value error, so the last three clicks added only one message between them.
        assertEquals(10, economy.getBalance(steve));
        assertEquals(5, steve.messages.size());
    }

    @Test
    void callsForOtherPlugins() {
        PaperMoney.give(steve, alex, 15);
        assertEquals(PaperMoney.get(15), slot(alex, 0));
        assertEquals("[PaperMoney] Alex received a note $  15", last(steve));
        assertEquals("[PaperMoney] You received a note $  15", last(alex));
        Arrays.fill(alex.getInventory().slots, new ItemStack(Material.PAPER, 64));
        PaperMoney.give(steve, alex, 15);
        // With every one of Alex's slots full, the giver gets the full-inventory reply.
        assertEquals("[PaperMoney] Could not create note because their inventory is full!", last(steve));

        World world = new World();
        Location at = new Location(world, 1, 64, 2);
        // drop adds the note to the world's item list at that exact location.
        PaperMoney.drop(at, 4);
        assertEquals(List.of(PaperMoney.get(4)), world.items.get(at));
    }

    @Test
    void randomIntBounds() {
        Set<Integer> inclusive = new HashSet<>();
        Set<Integer> exclusive = new HashSet<>();
        // Each call runs 300 times. The sets must match exactly, so a value that is never drawn,
        // or one outside the range, fails the test.
        for (int i = 0; i < 300; i++) {
            inclusive.add(RandomInt.get(1, 3, true));
            exclusive.add(RandomInt.get(1, 3, false));
        }
        assertEquals(Set.of(1, 2, 3), inclusive);
        assertEquals(Set.of(1, 2), exclusive);
    }
}
