package caltetec.android.main;

public class GuildHandler extends android.os.Handler {
}
