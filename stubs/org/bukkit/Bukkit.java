package org.bukkit;

// Stand-in for Bukkit's access to the running server.
public class Bukkit
{
  static Server server;

  public static Server getPluginManager() { return server; }
}
