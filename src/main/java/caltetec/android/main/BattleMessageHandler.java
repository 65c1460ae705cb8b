package caltetec.android.main;

public class BattleMessageHandler extends android.os.Handler {
}
