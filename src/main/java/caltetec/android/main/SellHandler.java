package caltetec.android.main;

public class SellHandler extends android.os.Handler {
}
