package caltetec.android.main;

public class MainGestureListener {
}
