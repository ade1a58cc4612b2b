/* Stand-in of the server API. */
package org.bukkit.scheduler;

public interface BukkitTask {
}
