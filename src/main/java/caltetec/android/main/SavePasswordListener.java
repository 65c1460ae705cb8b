package caltetec.android.main;

public class SavePasswordListener {
}
