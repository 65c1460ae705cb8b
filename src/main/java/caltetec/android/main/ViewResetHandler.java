package caltetec.android.main;

public class ViewResetHandler extends android.os.Handler {
}
