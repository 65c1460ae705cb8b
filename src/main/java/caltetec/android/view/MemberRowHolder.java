package caltetec.android.view;

public class MemberRowHolder {
}
