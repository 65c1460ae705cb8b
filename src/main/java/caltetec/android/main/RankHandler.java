package caltetec.android.main;

public class RankHandler extends android.os.Handler {
}
