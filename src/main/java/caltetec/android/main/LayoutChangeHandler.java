package caltetec.android.main;

public class LayoutChangeHandler extends android.os.Handler {
}
