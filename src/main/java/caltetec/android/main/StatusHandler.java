package caltetec.android.main;

public class StatusHandler extends android.os.Handler {
}
