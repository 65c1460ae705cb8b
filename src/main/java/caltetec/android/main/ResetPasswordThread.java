package caltetec.android.main;

public class ResetPasswordThread extends Thread {
}
