package org.bukkit.entity;

import java.util.*;

import org.bukkit.command.CommandSender;

// Stand-in for Bukkit's Player: no op and no permissions at first.
public class Player
  extends CommandSender
{
  public boolean op;
  public final Set<String> permissions = new HashSet<>();

  public Player(String name) { super(name); }

  public boolean isOp() { return this.op; }

  public boolean hasPermission(String permission) { return this.permissions.contains(permission); }
}
