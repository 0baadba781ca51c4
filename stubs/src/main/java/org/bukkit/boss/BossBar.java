/*
 * Where Bukkit's BossBar is an interface whose setProgress rejects values outside 0 to 1, this
 * class neither checks nor stores progress.
 */
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/** Stand-in for the Bukkit API's boss bar: it keeps its state and prints each change. */
public class BossBar {
    public final List<Player> players = new ArrayList<>();
    public final BarColor color;
    public final BarStyle style;
    public String title;

    public BossBar(String title, BarColor color, BarStyle style) {
        this.title = title;
        this.color = color;
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
        System.out.println("[bossbar] title " + title);
    }

    public void setProgress(double progress) {
        System.out.println("[bossbar] progress " + progress);
    }

    public void addPlayer(Player player) {
        if (!players.contains(player)) players.add(player);
        System.out.println("[bossbar] shown to " + player.name);
    }

    public void removePlayer(Player player) {
        players.remove(player);
        System.out.println("[bossbar] hidden from " + player.name);
    }

    public void removeAll() {
        players.clear();
        System.out.println("[bossbar] hidden from all");
    }
}
