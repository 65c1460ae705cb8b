/*
 * Plain holder for a reward's id, name, description and cost.
 */
package app.game;

public final class RewardEntry {
    public String desc;
    public short cost;
    public int id;
    public String name;
}
