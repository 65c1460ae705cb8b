package caltetec.android.main;

public class ResetHandler extends android.os.Handler {
}
