package caltetec.android.main;

public class MainHandler extends android.os.Handler {
}
