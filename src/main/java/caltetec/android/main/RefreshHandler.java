package caltetec.android.main;

public class RefreshHandler extends android.os.Handler {
}
