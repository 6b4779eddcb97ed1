package net.milkbowl.vault.economy;

import java.util.*;

// Stand-in for Vault's Economy and an economy plug-in: balances by player name.
public class Economy
{
  public final Map<String, Double> balances = new HashMap<>();

  public void depositPlayer(String name, double amount)
  {
    System.out.println("[Economy] " + name + ": " + this.balances.merge(name, amount, Double::sum));
  }
}
