/*
 * Runs timed waves of mobs around an arena point stored in the plugin config, driven by the
 * /arenawaves command. Players join a participant set by UUID, and an admin's start loads the wave
 * list from config, builds an optional boss bar and schedules the first wave one second later.
 * Each wave spawns its mobs at random points near the arena and schedules the next after its own
 * delay. After the last wave the arena finishes and the run stops. The fields task, running,
 * waveIndex, waves and bossBar carry run state between these scheduler callbacks.
 */
package ro.dalsalin.arenawaves;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.boss.BarColor;
import org.bukkit.boss.BarStyle;
import org.bukkit.boss.BossBar;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public class ArenaWavesPlugin extends JavaPlugin implements CommandExecutor {
    /**
     * Participants persist across runs; only leave removes an entry, so the set is reused by the
     * next start.
     */
    private final Set<UUID> participants = new HashSet<>();
    private final Random random = new Random();
    private BukkitTask task;
    private boolean running;
    private int waveIndex;
    /**
     * Snapshot taken at start, so a reload changes the waves only for the next run, while arena
     * position, radius and prefix are re-read on every use.
     */
    private List<Wave> waves = new ArrayList<>();
    private BossBar bossBar;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        if (getCommand("arenawaves") != null) {
            getCommand("arenawaves").setExecutor(this);
        }
    }

    @Override
    public void onDisable() {
        // Cancels any pending wave task so it does not fire after the plugin is unloaded.
        stopWaves(false);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Subcommands match case-insensitively, and a bare /arenawaves acts as status. Every
        // branch returns true, so the server never shows its own usage text.
        if (args.length == 0 || "status".equalsIgnoreCase(args[0])) {
            sender.sendMessage(color(prefix() + "&fRunning: &e" + running + " &7Players: &e" + participants.size()));
            return true;
        }

        if ("setarena".equalsIgnoreCase(args[0])) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(color("&cPlayers only."));
                return true;
            }
            if (!sender.hasPermission("arenawaves.admin")) {
                sender.sendMessage(color("&cNo permission."));
                return true;
            }
            setArena(((Player) sender).getLocation());
            sender.sendMessage(color(prefix() + "&aArena saved."));
            return true;
        }

        if ("join".equalsIgnoreCase(args[0])) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(color("&cPlayers only."));
                return true;
            }
            Player player = (Player) sender;
            participants.add(player.getUniqueId());
            Location loc = arenaLocation();
            if (loc != null) {
                player.teleport(loc);
            }
            // The bar exists only while a run is active with bossbar.enabled, so a mid-run joiner
            // sees it at once.
            if (bossBar != null) {
                bossBar.addPlayer(player);
            }
            player.sendMessage(color(prefix() + "&aJoined ArenaWaves."));
            return true;
        }

        if ("leave".equalsIgnoreCase(args[0])) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(color("&cPlayers only."));
                return true;
            }
            Player player = (Player) sender;
            participants.remove(player.getUniqueId());
            if (bossBar != null) {
                bossBar.removePlayer(player);
            }
            player.sendMessage(color(prefix() + "&eLeft ArenaWaves."));
            return true;
        }

        if ("start".equalsIgnoreCase(args[0])) {
            if (!sender.hasPermission("arenawaves.admin")) {
                sender.sendMessage(color("&cNo permission."));
                return true;
            }
            startWaves(sender);
            return true;
        }

        if ("stop".equalsIgnoreCase(args[0])) {
            if (!sender.hasPermission("arenawaves.admin")) {
                sender.sendMessage(color("&cNo permission."));
                return true;
            }
            stopWaves(true);
            sender.sendMessage(color(prefix() + "&cWaves stopped."));
            return true;
        }

        if ("reload".equalsIgnoreCase(args[0])) {
            if (!sender.hasPermission("arenawaves.admin")) {
                sender.sendMessage(color("&cNo permission."));
                return true;
            }
            reloadConfig();
            sender.sendMessage(color(prefix() + "&aConfig reloaded."));
            return true;
        }

        sender.sendMessage(color(prefix() + "&eUsage: /arenawaves setarena | join | leave | start | stop | status | reload"));
        return true;
    }

    private void startWaves(CommandSender sender) {
        if (!getConfig().getBoolean("enabled", true)) {
            sender.sendMessage(color(prefix() + "&cPlugin disabled."));
            return;
        }
        if (running) {
            sender.sendMessage(color(prefix() + "&eAlready running."));
            return;
        }
        // With the default min-players of 1, a start succeeds once anyone has joined.
        if (participants.size() < getConfig().getInt("min-players", 1)) {
            sender.sendMessage(color(prefix() + "&cNot enough players."));
            return;
        }

        waves = loadWaves();
        if (waves.isEmpty()) {
            sender.sendMessage(color(prefix() + "&cNo waves configured."));
            return;
        }

        running = true;
        // Set to -1 because runNextWave increments before use, so the first wave gets index 0.
        waveIndex = -1;
        setupBossBar();
        scheduleNext(1);
        sender.sendMessage(color(prefix() + "&aArena started."));
    }

    /**
     * Bukkit delays are in ticks at 20 per second, so the default delay of 8 seconds becomes 160
     * ticks. Cancelling the previous task first keeps at most one wave callback pending.
     */
    private void scheduleNext(int delaySeconds) {
        if (task != null) task.cancel();
        task = Bukkit.getScheduler().runTaskLater(this, new Runnable() {
            @Override
            public void run() {
                runNextWave();
            }
        }, delaySeconds * 20L);
    }

    private void runNextWave() {
        waveIndex++;
        // Reached one delay after the last wave, so the final wave still gets its full delay
        // before the arena completes.
        if (waveIndex >= waves.size()) {
            finishArena();
            return;
        }
        Bukkit.broadcastMessage(color(prefix() + "&eWave " + (waveIndex + 1) + " started."));
        if (bossBar != null) {
            bossBar.setTitle(color(prefix() + "&fWave " + (waveIndex + 1)));
            bossBar.setProgress(1.0);
        }
        // The next wave is scheduled even when nothing spawned, for example when the arena world
        // is missing or a wave has no valid mobs.
        spawnWave(waves.get(waveIndex));
        scheduleNext(waves.get(waveIndex).delaySeconds);
    }

    private void spawnWave(Wave wave) {
        World world = arenaWorld();
        if (world == null) return;
        for (MobEntry mob : wave.mobs) {
            for (int i = 0; i < mob.amount; i++) {
                Location loc = randomLocation(world);
                try {
                    // A type that cannot be spawned throws IllegalArgumentException, which is
                    // caught here so the remaining mobs in the wave still spawn.
                    world.spawnEntity(loc, mob.type);
                } catch (IllegalArgumentException ignored) {}
            }
        }
    }

    private void finishArena() {
        // Passing false keeps waveIndex at the past-the-end value, and the next start sets it back
        // to -1.
        stopWaves(false);
        Bukkit.broadcastMessage(color(prefix() + "&aArena complete."));
    }

    private void setupBossBar() {
        if (!getConfig().getBoolean("bossbar.enabled", true)) return;
        BarColor color = parseColor(getConfig().getString("bossbar.color", "BLUE"));
        BarStyle style = parseStyle(getConfig().getString("bossbar.style", "SEGMENTED_10"));
        // Starts with an empty title, which runNextWave fills with the wave number.
        bossBar = Bukkit.createBossBar("", color, style);
        for (UUID uuid : participants) {
            // Participants who are offline resolve to null and are skipped.
            Player player = Bukkit.getPlayer(uuid);
            if (player != null) {
                bossBar.addPlayer(player);
            }
        }
    }

    /**
     * A null or unknown name throws inside the try and falls back to BLUE, while "red" resolves to
     * RED.
     */
    private BarColor parseColor(String name) {
        try {
            return BarColor.valueOf(name.toUpperCase());
        } catch (Exception e) {
            return BarColor.BLUE;
        }
    }

    /**
     * Falls back to SEGMENTED_10 the same way for bad or missing names.
     */
    private BarStyle parseStyle(String name) {
        try {
            return BarStyle.valueOf(name.toUpperCase());
        } catch (Exception e) {
            return BarStyle.SEGMENTED_10;
        }
    }

    private Location randomLocation(World world) {
        double x = getConfig().getDouble("arena.x", 0);
        double y = getConfig().getDouble("arena.y", 64);
        double z = getConfig().getDouble("arena.z", 0);
        int radius = getConfig().getInt("arena.radius", 8);

        // Each offset is uniform in [-radius, radius), so the points fill a square around the
        // centre. With radius 8 and nextDouble 0.25, dx is (0.5 - 1) * 8 = -4.
        double dx = (random.nextDouble() * 2 - 1) * radius;
        double dz = (random.nextDouble() * 2 - 1) * radius;
        // Y is the fixed arena height, so mobs spawn at the stored height whatever the terrain
        // below.
        return new Location(world, x + dx, y, z + dz);
    }

    private World arenaWorld() {
        String worldName = getConfig().getString("arena.world", "world");
        return Bukkit.getWorld(worldName);
    }

    /**
     * Returns null when the configured world is not loaded, and join then skips the teleport.
     */
    private Location arenaLocation() {
        World world = arenaWorld();
        if (world == null) return null;
        double x = getConfig().getDouble("arena.x", 0);
        double y = getConfig().getDouble("arena.y", 64);
        double z = getConfig().getDouble("arena.z", 0);
        return new Location(world, x, y, z);
    }

    /**
     * Saves the world name and exact coordinates to disk, while arena.radius keeps whatever value
     * it had.
     */
    private void setArena(Location location) {
        if (location.getWorld() == null) return;
        getConfig().set("arena.world", location.getWorld().getName());
        getConfig().set("arena.x", location.getX());
        getConfig().set("arena.y", location.getY());
        getConfig().set("arena.z", location.getZ());
        saveConfig();
    }

    private List<Wave> loadWaves() {
        ConfigurationSection wavesSec = getConfig().getConfigurationSection("waves");
        if (wavesSec == null) return new ArrayList<>();
        List<Wave> result = new ArrayList<>();
        // Waves run in the order the section returns its keys, and each key becomes the wave's
        // name.
        for (String key : wavesSec.getKeys(false)) {
            ConfigurationSection sec = wavesSec.getConfigurationSection(key);
            if (sec == null) continue;
            int delay = sec.getInt("delay-seconds", 8);
            List<String> mobLines = sec.getStringList("mobs");
            List<MobEntry> mobs = new ArrayList<>();
            for (String line : mobLines) {
                // Entries take the form NAME or NAME:AMOUNT.
                if (line == null || line.trim().isEmpty()) continue;
                String mobName = line;
                int amount = 1;
                if (line.contains(":")) {
                    // Given "zombie:3", this splits into ZOMBIE with amount 3. With "zombie:x" the
                    // parse fails and the amount stays 1.
                    String[] parts = line.split(":");
                    mobName = parts[0];
                    if (parts.length > 1) {
                        try {
                            amount = Integer.parseInt(parts[1]);
                        } catch (NumberFormatException ignored) {}
                    }
                }
                try {
                    EntityType type = EntityType.valueOf(mobName.toUpperCase());
                    mobs.add(new MobEntry(type, amount));
                } catch (IllegalArgumentException ignored) {}
            }
            result.add(new Wave(key, delay, mobs));
        }
        return result;
    }

    /**
     * The reset flag only controls whether waveIndex returns to -1. Participants are always kept.
     */
    private void stopWaves(boolean reset) {
        if (task != null) task.cancel();
        task = null;
        running = false;
        if (bossBar != null) {
            bossBar.removeAll();
        }
        bossBar = null;
        if (reset) waveIndex = -1;
    }

    /**
     * The prefix may contain & colour codes and is passed through color with the message.
     */
    private String prefix() {
        return getConfig().getString("prefix", "&6[ArenaWaves] ");
    }

    /**
     * Turns &-codes such as &a into Minecraft colour codes.
     */
    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * One configured wave, holding its key, the pause before the next wave and the mobs to spawn.
     */
    private static class Wave {
        final String name;
        final int delaySeconds;
        final List<MobEntry> mobs;

        Wave(String name, int delaySeconds, List<MobEntry> mobs) {
            this.name = name;
            this.delaySeconds = delaySeconds;
            this.mobs = mobs;
        }
    }

    /**
     * A mob type and how many to spawn each wave, at least 1 unless the config gives zero or a
     * negative number.
     */
    private static class MobEntry {
        final EntityType type;
        final int amount;

        MobEntry(EntityType type, int amount) {
            this.type = type;
            this.amount = amount;
        }
    }
}
