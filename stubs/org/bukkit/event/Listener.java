/* Stand-in of the server API: marks an event listener. */
package org.bukkit.event;

public interface Listener {
}
