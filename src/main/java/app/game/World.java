package app.game;

/**
 * What the main menu (MainMenuView) keeps about the player's way through the world that GameState
 * does not: the quest a walk or a map-to-map route was started for, the via map and NPC a hand-in
 * route passes first, whether a walk is under way, the server's clock, and the level prompt's state.
 * The player, the current map and the other actors are GameState's.
 */
public final class World {
    /** The map (and the NPC on it) a hand-in route goes through first; -1 while none is set. */
    public static int pendingMapId = -1;
    public static int pendingNpcId = -1;
    /** The quest the running route or walk was started for; -1 while none is. */
    public static int pendingQuestId = -1;
    /** The map the route under way ends on, which its arrival makes the player's; -1 while none is. */
    public static int routeMapId = -1;
    /** Raised once a walk on the current map has been issued. */
    public static boolean autoWalking;
    /** The server's time in milliseconds; 0 until the server has sent it, and the clock stays hidden. */
    public static long serverTime;
    /** "true" when the level prompt comes as a message dialog (DialogView 5001/5002). */
    public static String promptFlag = "false";
    /** The prompt's steps as the server listed them, or null; promptIndex counts from 1. */
    public static PromptRecord[] promptRecords;
    public static int promptIndex;
    /** Set once the level prompt has been shown. */
    public static boolean promptShown;

    /**
     * The route request from map fromMapId to the tile (x, y) of map toMapId; sent through
     * GameState.applyState, as the other route requests are.
     */
    public static String buildRoute(int fromMapId, int toMapId, int x, int y) {
        routeMapId = toMapId;
        int playerId = GameState.player != null ? GameState.player.playerId : GameState.playerId;
        return GameState.request(GameState.REQ_ROUTE, "pid", playerId, "from", fromMapId, "to", toMapId, "x", x, "y", y);
    }
}
