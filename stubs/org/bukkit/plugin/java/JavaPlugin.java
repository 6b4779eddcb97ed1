package org.bukkit.plugin.java;

import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.*;

// Stand-in for Bukkit's JavaPlugin, bound to the server that creates it.
public abstract class JavaPlugin
{
  private final Server server = Bukkit.getPluginManager();

  public Server getServer() { return this.server; }

  public Logger getLogger() { return Logger.getLogger(getClass().getName()); }

  public abstract void onEnable();

  public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
