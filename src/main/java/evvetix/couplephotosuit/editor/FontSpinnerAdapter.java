/*
 * Spinner adapter over a list of typefaces. Every row shows the same label, drawn in that row's
 * typeface, so fonts are compared on one sample. BaseAdapter's drop-down view falls back to
 * getView, so the closed spinner and its open list look alike.
 */
package evvetix.couplephotosuit.editor;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The font spinner's adapter: each row shows the label in its typeface.
 */
public class FontSpinnerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Typeface> fonts;
    private String label;

    public FontSpinnerAdapter(Context context, ArrayList<Typeface> fonts, String label) {
        this.context = context;
        this.fonts = fonts;
        this.label = label;
    }

    @Override
    public int getCount() {
        return fonts.size();
    }

    @Override
    public Object getItem(int position) {
        return fonts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(context);
            // The one-argument setTextSize is in sp, and the padding is 8 dp converted to pixels.
            textView.setTextSize(20);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        // Text and typeface are set on every call because a recycled row may have shown another
        // font.
        textView.setText(label);
        textView.setTypeface(fonts.get(position));
        return textView;
    }
}
