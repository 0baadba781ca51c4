/*
 * Unlike a real server, this hosts one plug-in named by plugin.yml on its class path, reads
 * commands and setup lines from standard input, and lets time pass only on wait lines.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the server that hosts the plug-in; README.md tells the lines it reads. */
public final class ConsoleServer {
    public static void main(String[] args) throws Exception {
        Bukkit.reset();
        Map<?, ?> description = new Yaml().load(ConsoleServer.class.getClassLoader().getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            int slash = line.indexOf('/');
            String[] words = line.substring(slash + 1).trim().split("\\s+");
            if (slash >= 0) {
                String name = line.substring(0, slash).trim();
                CommandSender sender = name.isEmpty() ? Bukkit.console : Bukkit.player(name);
                Command command = plugin.getCommand(words[0]);
                if (command == null) {
                    sender.sendMessage("Unknown command.");
                } else {
                    command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                }
            } else if (words[0].equals("op") && words.length == 2) {
                Bukkit.player(words[1]).op = true;
            } else if (words[0].equals("tp") && words.length == 5) {
                Bukkit.player(words[1]).teleport(new Location(Bukkit.getWorld("world"), Double.parseDouble(words[2]),
                        Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            } else if (words[0].equals("wait") && words.length == 2) {
                Bukkit.getScheduler().advance(Long.parseLong(words[1]) * 20);
            } else if (!words[0].isEmpty()) {
                System.out.println("Unknown line: " + line);
            }
        }
        plugin.onDisable();
    }
}
