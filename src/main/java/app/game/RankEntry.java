/*
 * Rank record fields, plus getRankName, which reads rank names from GameState.rankConfig.
 */
package app.game;

public final class RankEntry {
    public byte kind;
    public String title;
    public String text;
    public SkillInfo[] items;
    public long time;

    static {
        GameStateHelper.getResString(2131624970);
        GameStateHelper.getResString(2131624968);
        GameStateHelper.getResString(2131624964);
        GameStateHelper.getResString(2131624972);
        GameStateHelper.getResString(2131624966);
    }

    /**
     * Levels 1 to 4 map to the first through fourth names; any other level, including 0 or a
     * negative one, gives an empty string rather than null.
     */
    public static String getRankName(int level) {
        if (level == 1) {
            return GameState.rankConfig.firstRankName;
        }
        if (level == 2) {
            return GameState.rankConfig.secondRankName;
        }
        if (level == 3) {
            return GameState.rankConfig.thirdRankName;
        }
        if (level == 4) {
            return GameState.rankConfig.fourthRankName;
        }
        return "";
    }
}
