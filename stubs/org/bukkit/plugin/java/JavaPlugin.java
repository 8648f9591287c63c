// Stand-in for the Bukkit plugin base class: the server hands in its name and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Objects;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Config config;

    public void init(Server server, String name) {
        this.server = server;
        this.name = name;
        this.dataFolder = new File(server.folder, "plugins/" + name);
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public Command getCommand(String command) {
        return server.commands.get(command);
    }

    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        try {
            dataFolder.mkdirs();
            if (!file.exists()) {
                Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public Config getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // A missing file throws here, and keys absent from the file get no defaults from the
        // bundled config.yml, unlike Bukkit.
        try (Reader in = new FileReader(new File(dataFolder, "config.yml"))) {
            config = new Config();
            config.putAll(new Yaml().load(in));
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    /**
     * Flat keys: Bukkit would read a dotted key as a path.
     */
    public static class Config extends HashMap<String, Object> {
        public String getString(String key) {
            return Objects.toString(get(key), null);
        }
    }
}
