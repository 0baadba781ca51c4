/*
 * Drives ArenaWavesPlugin on the in-memory Bukkit classes: each test deletes the config, resets
 * the static server and enables a fresh plugin, which writes the config again. run() sends an
 * arenawaves command and returns the sender's newest message, so tests compare exact chat text.
 * Time passes only through elapse(), which returns the world's spawn log, a list that keeps
 * growing over the whole test.
 */
package ro.dalsalin.arenawaves;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ArenaWavesPluginTest {
    private static final Path CONFIG = Path.of("plugins/ArenaWaves/config.yml");
    private ArenaWavesPlugin plugin;
    private CommandSender console;
    private Player alex;

    @BeforeEach
    void enable() throws Exception {
        Files.deleteIfExists(CONFIG);
        Bukkit.reset();
        console = Bukkit.console;
        alex = Bukkit.player("Alex");
        plugin = new ArenaWavesPlugin();
        plugin.onEnable();
    }

    /**
     * Returns the sender's latest message, which is an older one if the command sent nothing; with
     * no messages at all, last() throws IndexOutOfBoundsException.
     */
    private String run(CommandSender sender, String... args) {
        plugin.getCommand("arenawaves").execute(sender, "arenawaves", args);
        return last(sender);
    }

    private static String last(CommandSender sender) {
        return sender.received.get(sender.received.size() - 1);
    }

    /**
     * Seconds are cast down to ticks at 20 a second: 0.95 gives 19 and 0.05 gives 1, so the wave
     * test stops one tick short of 20 and then reaches it; elapse(0) only reads the log.
     */
    private List<Map.Entry<EntityType, Location>> elapse(double seconds) {
        Bukkit.getScheduler().advance((long) (seconds * 20));
        return Bukkit.getWorld("world").spawned;
    }

    @Test
    void enableWritesConfigAndAnswersStatus() {
        assertTrue(Files.exists(CONFIG));
        assertEquals("§6[ArenaWaves] §fRunning: §efalse §7Players: §e0", run(console));
    }

    @Test
    void setArenaSavesWhereTheOperatorStands() throws Exception {
        alex.op = true;
        alex.teleport(new Location(Bukkit.getWorld("world"), 100, 70, -20));
        run(alex, "setarena");
        String saved = Files.readString(CONFIG);
        for (String line : List.of("world: world", "x: 100.0", "y: 70.0", "z: -20.0", "radius: 8")) {
            assertTrue(saved.contains("  " + line + "\n"), line);
        }
    }

    @Test
    void joinCountsOnceAndLeaveTakesOffCountAndBar() {
        run(alex, "join");
        alex.teleport(new Location(Bukkit.getWorld("world"), 5, 5, 5));
        // The move to 5 5 5 shows that a repeated join still teleports to the arena centre, while
        // the status after leave shows the player was counted once.
        run(alex, "join");
        assertEquals("world 0.0 64.0 0.0", alex.getLocation().toString());
        run(console, "start");
        run(alex, "leave");
        assertTrue(run(console).endsWith("Players: §e0"));
        assertEquals(List.of(), Bukkit.bossBars.get(0).players);
    }

    @Test
    void startRunsEachWaveAfterItsDelayThenCompletes() {
        Player steve = Bukkit.player("Steve");
        run(alex, "join");
        run(steve, "join");
        run(console, "start");
        BossBar bar = Bukkit.bossBars.get(0);
        assertTrue(bar.players.containsAll(List.of(alex, steve)));
        // Wave 1 is due at tick 20: none spawn by tick 19, and four appear at tick 20.
        assertEquals(0, elapse(0.95).size());
        assertEquals(4, elapse(0.05).size());
        assertTrue(last(steve).endsWith("Wave 1 started.") && bar.title.endsWith("Wave 1"));
        for (Map.Entry<EntityType, Location> mob : elapse(0)) {
            Location at = mob.getValue();
            assertTrue(Math.abs(at.getX()) <= 8 && Math.abs(at.getZ()) <= 8 && at.getY() == 64, at.toString());
        }
        assertEquals(EntityType.SKELETON, elapse(0).get(3).getKey());
        // The log is cumulative: still 4 at tick 160, then 11 by tick 180 as wave 2 adds seven.
        assertEquals(4, elapse(7).size());
        assertEquals(11, elapse(1).size());
        assertTrue(bar.title.endsWith("Wave 2"));
        elapse(11);
        assertTrue(run(console).contains("§etrue"));
        elapse(1);
        assertTrue(last(alex).endsWith("Arena complete."));
        assertEquals(List.of(), bar.players);
    }

    @Test
    void stopAndDisableCancelThePendingWave() {
        run(alex, "join");
        run(console, "start");
        assertTrue(run(console, "stop").endsWith("Waves stopped."));
        run(console, "start");
        plugin.onDisable();
        assertEquals(0, elapse(60).size());
        assertEquals(List.of(), Bukkit.bossBars.get(1).players);
    }

    @Test
    void reloadReadsThePrefixFromDisk() throws Exception {
        run(console);
        // The edit changes only the file, so the new prefix can show only if reload reads from
        // disk and turns & codes into §.
        Files.writeString(CONFIG, Files.readString(CONFIG).replace("&6[ArenaWaves]", "&b[Arena]"));
        assertEquals("§b[Arena] §aConfig reloaded.", run(console, "reload"));
    }

    @Test
    void unknownWordGetsUsage() {
        assertTrue(run(console, "frob").contains("Usage: /arenawaves setarena"));
    }

    @Test
    void refusals() {
        // alex is no operator, so each admin word is refused; the console is an operator but not a
        // Player, so each player word is refused.
        for (String word : List.of("setarena", "start", "stop", "reload")) {
            assertEquals("§cNo permission.", run(alex, word));
        }
        for (String word : List.of("setarena", "join", "leave")) {
            assertEquals("§cPlayers only.", run(console, word));
        }
    }

    @Test
    void startRefused() {
        assertTrue(run(console, "start").endsWith("Not enough players."));
        run(alex, "join");
        run(console, "start");
        assertTrue(run(console, "start").endsWith("Already running."));
        run(console, "stop");
        // These edits stay in memory; with waves gone and enabled false together the reply is
        // about the disabled plugin, so enabled is checked before waves.
        plugin.getConfig().set("waves", null);
        assertTrue(run(console, "start").endsWith("No waves configured."));
        plugin.getConfig().set("enabled", false);
        assertTrue(run(console, "start").endsWith("Plugin disabled."));
    }

    @Test
    void mobLinesAndBarFallbacks() {
        // Clearing waves first is needed because set on waves.a.mobs would otherwise add to the
        // default waves map instead of replacing it.
        plugin.getConfig().set("waves", null);
        plugin.getConfig().set("waves.a.mobs", List.of("zombie:3", "zombie", "zombie:x", "zombie:0", "dragon:2"));
        plugin.getConfig().set("waves.b.mobs", List.of("dragon"));
        plugin.getConfig().set("bossbar.color", "nope");
        plugin.getConfig().set("bossbar.style", "nope");
        run(alex, "join");
        run(console, "start");
        // Mixed good and malformed lines still yield five mobs, the odd colour and style fall back
        // to BLUE and SEGMENTED_10, and a wave naming only an unknown mob still starts.
        assertEquals(5, elapse(1).size());
        assertEquals("BLUE SEGMENTED_10", Bukkit.bossBars.get(0).color + " " + Bukkit.bossBars.get(0).style);
        elapse(8);
        assertTrue(last(alex).endsWith("Wave 2 started."));
    }
}
