package org.bukkit.entity;

/** Stand-in for the Bukkit API's entity types: the mobs a wave may name. */
public enum EntityType {
    ZOMBIE, SKELETON, SPIDER, CREEPER, WITCH
}
