package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Stand-in for an online player: a command sender with an id and a place. */
public class Player extends CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private Location location;

    public Player(String name, Location location) {
        super(name, false);
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
        System.out.println("[" + name + "] teleported to " + location);
    }
}
