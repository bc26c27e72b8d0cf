// Stand-in for Bukkit's chat colours.
package org.bukkit;

/**
 * Only RED exists here, unlike Bukkit's full set.
 */
public enum ChatColor {
    RED;

    public String toString() {
        return "\u00a7c";
    }

    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll("\\Q" + alt + "\\E(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
