/*
 * A QuestData that also carries seven extra ints, two extra strings and a linked Item; its
 * constructor sets none of them.
 */
package app.game;

public final class AdvancedQuestData extends QuestData {
    public int extraA;
    public int extraB;
    public int extraC;
    public int extraD;
    public int extraE;
    public int extraF;
    public int extraG;
    public String extraName;
    public String extraDesc;
    public Item linkedConfig;

    public AdvancedQuestData() {
    }
}
