package caltetec.android.main;

public class PasswordHandler extends android.os.Handler {
}
