package caltetec.android.main;

public class ViewHandler extends android.os.Handler {
}
