/* Stand-in of the server API. */
package org.bukkit;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

import standin.StandInServer;

public final class Bukkit {
    public static World getWorld(String name) {
        return StandInServer.WORLDS.get(name);
    }

    /**
     * Tasks run on StandInServer executors, not ticks.
     */
    public static BukkitScheduler getScheduler() {
        return StandInServer.SERVER;
    }

    public static PluginManager getPluginManager() {
        return StandInServer.SERVER;
    }
}
