package caltetec.android.view;

public class ButtonClickListener2 {
}
