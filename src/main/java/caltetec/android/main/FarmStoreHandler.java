package caltetec.android.main;

public class FarmStoreHandler extends android.os.Handler {
}
