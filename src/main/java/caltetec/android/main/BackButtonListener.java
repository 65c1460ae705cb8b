package caltetec.android.main;

public class BackButtonListener {
}
