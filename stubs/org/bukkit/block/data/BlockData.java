/* Stand-in of the server API: a block's data. */
package org.bukkit.block.data;

import org.bukkit.Color;

public interface BlockData {
    Color getMapColor();
}
