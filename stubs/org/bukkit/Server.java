// Stand-in for the Minecraft server: loads the plugin from plugin.yml, holds players and fires events; main is its console.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final File folder;
    /**
     * Keys ignore case, so "alex" finds Alex. Bukkit's getPlayer also matches a name prefix, which
     * this lookup does not.
     */
    public final Map<String, Player> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    public final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Object> plugins = new HashMap<>();
    private final Map<Class<?>, RegisteredServiceProvider<?>> services = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    // Vault, with an economy plugin that registers its Economy.
    public void addVault(Economy economy) {
        plugins.put("Vault", economy);
        services.put(Economy.class, new RegisteredServiceProvider<>(economy));
    }

    public void load() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name);
        plugins.put(name, plugin);
        ((Map<String, Object>) description.get("commands")).keySet().forEach(command -> commands.put(command, new Command()));
        plugin.onEnable();
    }

    /**
     * This method and getServicesManager return the server itself, not separate managers as in
     * Bukkit.
     */
    public Server getPluginManager() {
        return this;
    }

    public Server getServicesManager() {
        return this;
    }

    public Object getPlugin(String name) {
        return plugins.get(name);
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return (RegisteredServiceProvider<T>) services.get(service);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public void callEvent(Object event) throws ReflectiveOperationException {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Calls every annotated method whose parameter accepts the event, in listener and
                // reflection order. It ignores priority and ignoreCancelled, which Bukkit honours.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public Player join(String name) {
        Player player = new Player(name);
        players.put(name, player);
        return player;
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null || command.executor == null) {
            sender.sendMessage("Unknown command.");
        } else {
            // The boolean result is dropped, whereas Bukkit sends the command's usage text when
            // onCommand returns false.
            command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%n");
        Server server = new Server(new File("."));
        server.addVault(new Economy());
        server.load();
        CommandSender console = message -> System.out.println(ChatColor.stripColor(message));
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            String[] words = line.split(" +", 2);
            try {
                if (words[0].equals("join")) {
                    server.join(words[1]);
                } else if (words[0].equals("op")) {
                    server.players.get(words[1]).op = true;
                } else if (words[0].endsWith(":")) {
                    String name = words[0].substring(0, words[0].length() - 1);
                    Player player = server.players.get(name);
                    if (player == null) {
                        System.out.println(name + " is not online.");
                    } else if (words[1].equals("rightclick")) {
                        server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR));
                    } else {
                        server.dispatch(player, words[1].replaceFirst("^/", ""));
                    }
                } else if (!words[0].isEmpty()) {
                    server.dispatch(console, line);
                }
            } catch (RuntimeException | ReflectiveOperationException ex) {
                System.out.println("Could not do that: " + ex);
            }
        }
    }
}
