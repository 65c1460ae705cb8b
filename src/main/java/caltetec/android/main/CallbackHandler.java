package caltetec.android.main;

public class CallbackHandler extends android.os.Handler {
}
