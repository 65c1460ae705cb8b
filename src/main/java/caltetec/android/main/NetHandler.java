package caltetec.android.main;

public class NetHandler extends android.os.Handler {
}
