package caltetec.android.main;

public class LayoutHandler extends android.os.Handler {
}
