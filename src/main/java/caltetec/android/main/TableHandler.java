package caltetec.android.main;

public class TableHandler extends android.os.Handler {
}
