package caltetec.android.main;

public class TipHandler extends android.os.Handler {
}
