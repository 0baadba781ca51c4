package org.bukkit.scheduler;

/** Stand-in for a task that the scheduler runs once when its tick is due. */
public class BukkitTask {
    final Runnable runnable;
    final long due;
    boolean cancelled;

    BukkitTask(Runnable runnable, long due) {
        this.runnable = runnable;
        this.due = due;
    }

    public void cancel() {
        cancelled = true;
    }
}
