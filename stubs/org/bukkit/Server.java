/*
 * Unlike Bukkit, this one class also serves as the services, plugin and scheduler manager.
 */
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;
import java.util.concurrent.*;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

// Stand-in for a server with Vault and an economy, also its plugin, services and task manager.
public class Server
{
  public final CommandSender console = new CommandSender("CONSOLE");
  private final Map<String, Player> players = new HashMap<>();
  private final List<Listener> listeners = new ArrayList<>();
  private final List<String> commands = new ArrayList<>();
  private final List<Future<?>> tasks = new ArrayList<>();
  private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
  private final Economy economy;
  private JavaPlugin plugin;

  public Server(boolean vault) throws Exception
  {
    Bukkit.server = this;
    this.economy = vault ? new Economy() : null;
    Scanner yml = new Scanner(Server.class.getResourceAsStream("/plugin.yml"));
    while (yml.hasNextLine())
    {
      String line = yml.nextLine();
      if (line.startsWith("main: ")) {
        this.plugin = (JavaPlugin)Class.forName(line.substring(6)).getDeclaredConstructor().newInstance();
      }
      else if (line.matches("  \\w+:")) {
        this.commands.add(line.trim().replace(":", ""));
      }
    }
    this.plugin.onEnable();
  }

  public static void main(String[] args) throws Exception
  {
    Server server = new Server(!Arrays.asList(args).contains("novault"));
    Scanner in = new Scanner(System.in);
    while (in.hasNextLine()) {
      server.handle(in.nextLine());
    }
    server.timer.shutdown();
  }

  public synchronized void handle(String line) throws Exception
  {
    int colon = line.indexOf(": ");
    if (line.startsWith("op ")) {
      this.player(line.substring(3)).op = true;
    }
    else if (colon < 0) {
      this.command(this.console, line);
    }
    else if (line.startsWith("/", colon + 2)) {
      this.command(this.player(line.substring(0, colon)), line.substring(colon + 3));
    }
    else
    {
      AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this.player(line.substring(0, colon)), line.substring(colon + 2));
      for (Listener listener : this.listeners) {
        for (Method method : listener.getClass().getMethods()) {
          if (method.isAnnotationPresent(EventHandler.class)) {
            // Every EventHandler method gets the chat event whatever its parameter type, unlike
            // Bukkit, which matches the event class.
            method.invoke(listener, event);
          }
        }
      }
      if (!event.isCancelled()) {
        this.broadcastMessage("<" + line.replaceFirst(": ", "> "));
      }
    }
  }

  private void command(CommandSender sender, String line)
  {
    String[] words = line.split(" ");
    if (this.commands.contains(words[0])) {
      this.plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
    }
    else {
      sender.sendMessage("Unknown command.");
    }
  }

  public Player player(String name)
  {
    return this.players.computeIfAbsent(name, Player::new);
  }

  public void broadcastMessage(String message)
  {
    this.players.values().forEach(player -> player.received.add(message));
    System.out.println(message.replaceAll("\u00a7.", ""));
  }

  public Server getServicesManager() { return this; }

  public Server getPluginManager() { return this; }

  public Server getScheduler() { return this; }

  public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service)
  {
    return this.economy == null ? null : new RegisteredServiceProvider<T>(service.cast(this.economy));
  }

  public void registerEvents(Listener listener, JavaPlugin plugin) { this.listeners.add(listener); }

  /**
   * Only clears the commands, unlike Bukkit, which calls onDisable and unregisters the plugin's
   * listeners.
   */
  public void disablePlugin(JavaPlugin plugin) { this.commands.clear(); }

  public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
  {
    this.tasks.add(this.timer.schedule(() -> {
      synchronized (this) {
        task.run();
      }
    }, delay * 50, TimeUnit.MILLISECONDS));
    return this.tasks.size();
  }

  public void cancelTask(int id) { this.tasks.get(id - 1).cancel(false); }
}
