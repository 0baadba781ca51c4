/*
 * Unlike a real server, all state here lives in public static fields that reset() rebuilds.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

/** Stand-in for the Bukkit API's server: worlds, players, console, boss bars, scheduler. */
public final class Bukkit {
    private static final Map<String, World> worlds = new LinkedHashMap<>();
    public static final Map<UUID, Player> players = new LinkedHashMap<>();
    public static final List<BossBar> bossBars = new ArrayList<>();
    public static CommandSender console;
    private static BukkitScheduler scheduler;

    /** Loads the world "world" alone; no players, boss bars or tasks. */
    public static void reset() {
        worlds.clear();
        players.clear();
        bossBars.clear();
        worlds.put("world", new World("world"));
        console = new CommandSender("console", true);
        scheduler = new BukkitScheduler();
    }

    /** The player of that name, online at 0 64 0 in "world" from the first call. */
    public static Player player(String name) {
        for (Player player : players.values()) {
            if (player.name.equals(name)) return player;
        }
        Player player = new Player(name, new Location(getWorld("world"), 0, 64, 0));
        players.put(player.getUniqueId(), player);
        return player;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    public static Player getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public static BossBar createBossBar(String title, BarColor color, BarStyle style) {
        BossBar bar = new BossBar(title, color, style);
        bossBars.add(bar);
        return bar;
    }

    /**
     * Bukkit sends only to holders of the user broadcast permission and returns a count; this stub
     * reaches every player and the console and returns nothing.
     */
    public static void broadcastMessage(String message) {
        for (Player player : players.values()) {
            player.sendMessage(message);
        }
        console.sendMessage(message);
    }
}
