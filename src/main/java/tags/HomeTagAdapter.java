/*
 * Feeds CustomTagFlowLayout: getCount limits how many positions the layout asks for, and getView
 * inflates one item_home_tag view for each of those positions.
 */
package tags;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galbelix.luya.R;
import com.galbelix.luya.widget.CustomTagFlowLayout;
import com.galbelix.luya.widget.TagAdapter;

import java.util.List;

/**
 * The personal tags of a home card, each a rounded label; at most maxCount of them are shown.
 */
public class HomeTagAdapter extends TagAdapter<String> {

    private final Context context;

    private final int maxCount;

    public HomeTagAdapter(Context context, List<String> tags, int maxCount) {
        super(tags);
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        // Caps the count, not the list: with 5 tags and maxCount 3, only positions 0 to 2 are
        // requested.
        return Math.min(super.getCount(), maxCount);
    }

    @Override
    public View getView(CustomTagFlowLayout parent, int position, String tag) {
        // attachToRoot is false, so the flow layout adds the view itself. The layout's root must
        // be a TextView for this cast to succeed.
        TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_home_tag, parent, false);
        view.setText(tag);
        return view;
    }
}
