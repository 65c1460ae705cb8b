package caltetec.android.main;

public class UiHandler extends android.os.Handler {
}
