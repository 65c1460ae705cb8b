package caltetec.android.main;

public class MainThread extends Thread {
}
