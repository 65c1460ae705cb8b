package caltetec.android.main;

public class NoSavePasswordListener {
}
