package caltetec.android.main;

public class showtoastThread extends Thread {
}
