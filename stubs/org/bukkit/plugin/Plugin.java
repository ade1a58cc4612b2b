/* Stand-in of the server API: a plug-in. */
package org.bukkit.plugin;

public interface Plugin {
}
