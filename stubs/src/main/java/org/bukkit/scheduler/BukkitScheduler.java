/*
 * Time moves only when advance() is called, and runTaskLater ignores the plugin, which Bukkit
 * checks is enabled.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the server's scheduler: the host advances its ticks, 20 a second. */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long tick;

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        BukkitTask task = new BukkitTask(runnable, tick + Math.max(1, delay));
        tasks.add(task);
        return task;
    }

    public void advance(long ticks) {
        long end = tick + ticks;
        while (true) {
            BukkitTask next = null;
            for (BukkitTask task : tasks) {
                if (task.due <= end && (next == null || task.due < next.due)) next = task;
            }
            if (next == null) break;
            tasks.remove(next);
            tick = next.due;
            if (!next.cancelled) next.runnable.run();
        }
        tick = end;
    }
}
