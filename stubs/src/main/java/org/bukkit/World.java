package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.EntityType;

/** Stand-in for a Bukkit world: a name, and the mobs spawned in it. */
public class World {
    public final List<Map.Entry<EntityType, Location>> spawned = new ArrayList<>();
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void spawnEntity(Location location, EntityType type) {
        spawned.add(Map.entry(type, location));
        System.out.println("[spawn] " + type + " at " + location);
    }
}
