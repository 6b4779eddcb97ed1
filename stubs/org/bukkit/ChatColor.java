package org.bukkit;

// Stand-in for Bukkit's ChatColor: the section sign and the colour's code.
public enum ChatColor
{
  GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

  private final char code;

  ChatColor(char code) { this.code = code; }

  public String toString() { return "\u00a7" + this.code; }
}
