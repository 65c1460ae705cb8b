package caltetec.android.main;

public class PasswordOptionListener {
}
