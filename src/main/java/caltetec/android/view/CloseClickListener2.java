package caltetec.android.view;

public class CloseClickListener2 {
}
