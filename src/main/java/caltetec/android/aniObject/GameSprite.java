package caltetec.android.aniObject;

public class GameSprite {
}
