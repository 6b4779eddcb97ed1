package org.bukkit.command;

import java.util.*;

// Stand-in for Bukkit's CommandSender, here the console: keeps and prints what it is told.
public class CommandSender
{
  public final List<String> received = new ArrayList<>();
  private final String name;

  public CommandSender(String name) { this.name = name; }

  public String getName() { return this.name; }

  public void sendMessage(String message)
  {
    this.received.add(message);
    System.out.println("[" + this.name + "] " + message.replaceAll("\u00a7.", ""));
  }
}
