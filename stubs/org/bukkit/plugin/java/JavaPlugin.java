/* Stand-in of the server API: a plug-in, with its config in plugins/<name>. */
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private final String name = (String) new Yaml().<Map<?, ?>>load(JavaPlugin.class.getResourceAsStream("/plugin.yml")).get("name");

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public File getDataFolder() {
        return new File("plugins", name);
    }

    public void saveDefaultConfig() {
        File file = new File(getDataFolder(), "config.yml");
        try (InputStream in = JavaPlugin.class.getResourceAsStream("/config.yml")) {
            getDataFolder().mkdirs();
            if (!file.exists()) Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Rereads the file each call, without jar defaults; Bukkit caches it and adds them.
     */
    public FileConfiguration getConfig() {
        try (InputStream in = new FileInputStream(new File(getDataFolder(), "config.yml"))) {
            return new FileConfiguration(new Yaml().load(in)) {
            };
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void onEnable() {
    }
}
