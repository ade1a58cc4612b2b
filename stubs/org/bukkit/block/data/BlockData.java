/* Stand-in of the server API. */
package org.bukkit.block.data;

import org.bukkit.Color;

public interface BlockData {
    Color getMapColor();
}
