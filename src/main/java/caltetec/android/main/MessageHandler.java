package caltetec.android.main;

public class MessageHandler extends android.os.Handler {
}
