package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bukkit API's CommandSender: it keeps and prints what it receives. An operator,
 * as the console is, has every permission; anyone else has none.
 */
public class CommandSender {
    public final List<String> received = new ArrayList<>();
    public final String name;
    public boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public void sendMessage(String message) {
        received.add(message);
        System.out.println("[" + name + "] " + message);
    }

    public boolean hasPermission(String permission) {
        return op;
    }
}
