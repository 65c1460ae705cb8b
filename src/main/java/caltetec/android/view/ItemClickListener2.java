package caltetec.android.view;

public class ItemClickListener2 {
}
