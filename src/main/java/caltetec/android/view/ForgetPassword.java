package caltetec.android.view;

public class ForgetPassword {
}
