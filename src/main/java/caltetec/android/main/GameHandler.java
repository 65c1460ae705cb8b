package caltetec.android.main;

public class GameHandler extends android.os.Handler {
}
