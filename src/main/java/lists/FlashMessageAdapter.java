package lists;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each {@link FlashMessage} in one row of the given layout, whose root is a TextView.
 */
public class FlashMessageAdapter extends ArrayAdapter<FlashMessage> {
    public FlashMessageAdapter(Context context, int rowLayout, List<FlashMessage> messages) {
        super(context, rowLayout, messages);
    }
}
