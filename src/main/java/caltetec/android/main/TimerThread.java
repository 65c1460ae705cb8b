package caltetec.android.main;

public class TimerThread extends Thread {
}
