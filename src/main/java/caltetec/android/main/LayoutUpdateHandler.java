package caltetec.android.main;

public class LayoutUpdateHandler extends android.os.Handler {
}
