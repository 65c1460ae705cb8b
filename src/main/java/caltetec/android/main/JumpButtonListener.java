package caltetec.android.main;

public class JumpButtonListener {
}
