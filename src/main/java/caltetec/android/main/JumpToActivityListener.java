package caltetec.android.main;

public class JumpToActivityListener {
}
