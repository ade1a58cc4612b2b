/* Stand-in of the server API. */
package org.bukkit.plugin;

public interface Plugin {
}
