/*
 * Quest data that adds a power value with an effect name and text.
 */
package app.game;

public final class Relic extends QuestData {
    public int power;
    public String effectText;
    public String effectName;
}
